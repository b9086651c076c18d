package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: takes the app's calls and records nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String event) {
    }
}
