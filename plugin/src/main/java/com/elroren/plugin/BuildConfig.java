package com.elroren.plugin;

/**
 * RELEASE BuildConfig constants.
 * 
 * This file contains build-time constants for RELEASE flavor.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.elroren.plugin";
    public static final String BUILD_TYPE = "release";
    public static final String APP_NAME = "扣子";
    public static final int VERSION_CODE = 305020100;
    public static final String VERSION_NAME = "3.5.2";
    public static final String APP_ID = "8705";
    public static final String APPLICATION_ID = "com.elroren.space";
    public static final int UPDATE_VERSION_CODE = 1001;
}
