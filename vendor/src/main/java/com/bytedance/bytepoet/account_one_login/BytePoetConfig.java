/*
 * Holds app settings in public static fields that are not final, so they can be reassigned.
 */
package com.bytedance.bytepoet.account_one_login;

/**
 * 免登适配要求实现
 */
public class BytePoetConfig {
   public static String PACKAGE_NAME = "com.elroren.space";
   public static int SUPPORT_SDK_VERSION = 1;
   public static int APP_ID = 8705;

}
