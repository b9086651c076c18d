package com.valvotra.wnmmss;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valvotra.wnmmss";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.3.9";
    public static final int VERSION_CODE = 39;
}
