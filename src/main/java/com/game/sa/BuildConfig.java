package com.game.sa;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hy.cgfkd.quick";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "hz05";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.1";
}
