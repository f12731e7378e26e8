package com.bytedance.applog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.applog";
  public static final boolean DEBUG = false;
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: china
  public static final String FLAVOR = "china";
  public static final int SDK_VERSION_CODE = 5071890;
  public static final String SDK_VERSION_NAME = "5.7.18";
  public static final String GIT_HASH = "8d1b59a";
  public static final boolean IS_I18N = false;
}
