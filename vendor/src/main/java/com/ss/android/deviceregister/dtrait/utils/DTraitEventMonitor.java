/*
 * A static holder for the last encryption duration and result. Setters overwrite and getters read
 * the same unsynchronised fields, which default to 0 and false.
 */
package com.ss.android.deviceregister.dtrait.utils;

public class DTraitEventMonitor {

    private static int encryptDuration;

    private static boolean encryptResult;

    public static void setEncryptDuration(int eat) {
        encryptDuration = eat;
    }

    public static void setEncryptResult(boolean result) {
        encryptResult = result;
    }

    public static int getEncryptDuration() {
        return encryptDuration;
    }

    public static boolean getEncryptResult() {
        return encryptResult;
    }

}
