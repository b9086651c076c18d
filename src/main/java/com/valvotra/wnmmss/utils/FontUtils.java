package com.valvotra.wnmmss.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Platform typefaces only: a light default for body text, medium for titles.
 */
public class FontUtils {

    /** Swaps the platform's default typeface for the light one, for every view created later. */
    public static void replaceSystemDefaultFont(Context context) {
        try {
            Field field = Typeface.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            field.set(null, Typeface.create("sans-serif-light", Typeface.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMEDIUMTextFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
