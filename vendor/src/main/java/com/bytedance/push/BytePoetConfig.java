/*
 * Public, non-final static values for the app id, supported SDK version and package name.
 */
package com.bytedance.push;

public class BytePoetConfig {
 public static int APP_ID = 8705;
 public static int SUPPORT_SDK_VERSION = 1;
 public static String PACKAGE_NAME = "com.space.coze";
}
