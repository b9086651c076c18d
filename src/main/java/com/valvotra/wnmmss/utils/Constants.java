package com.valvotra.wnmmss.utils;

public class Constants {
    public static boolean ISFIRSTTIME;
    public static boolean ifShowAd = true;
    /** Base address of the app server; stubs/appserver stands in for it on this machine. */
    public static String APP_SERVER = "http://localhost:8000/";
    /** Where YjfkActivity sends feedback. */
    public static String FEEDBACK_EMAIL = "feedback@example.com";
}
