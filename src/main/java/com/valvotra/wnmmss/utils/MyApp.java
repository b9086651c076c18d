package com.valvotra.wnmmss.utils;

import android.app.Application;

public class MyApp extends Application {
    /** Height of MainActivity's bottom navigation, measured once it is laid out. */
    public static int NAVVIEWHEIGHT;
    /** Set once the access code has been entered in this run of the app. */
    public static boolean ISAUTHPSWCHECK;
}
