package com.bytedance.pitayacore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.pitayacore";
  public static final String BUILD_TYPE = "release";

  public static final String ELF_DEBUG_SUFFIX = "";
  public static final String SDK_VERSION = "2.14.148";
}
