/*
 * Stateless helpers: a manufacturer check, screen width and dp-to-pixel conversion from the
 * display metrics, and a calendar-day count.
 */
package com.valvotra.wnmmss.utils;

import android.content.Context;
import android.os.Build;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class Utils {
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 15dp at density
        // 1.5 is 22.5, which gives 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calendar days from addtime (epoch milliseconds as text) to today; 0 on the same day.
     */
    public static int countDate(String addtime) {
        // Day boundaries follow the device's time zone. Non-numeric text throws
        // NumberFormatException, and a future addtime gives a negative count.
        LocalDate day = Instant.ofEpochMilli(Long.parseLong(addtime)).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) ChronoUnit.DAYS.between(day, LocalDate.now());
    }
}
