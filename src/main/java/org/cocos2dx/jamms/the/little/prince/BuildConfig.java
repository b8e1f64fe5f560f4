package org.cocos2dx.jamms.the.little.prince;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.cocos2dx.jamms.the.little.prince";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "3.0.0";
}
