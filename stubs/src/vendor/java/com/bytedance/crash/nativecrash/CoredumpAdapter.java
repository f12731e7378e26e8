// Stand-in for the crash SDK's coredump adapter (com.bytedance.crash.nativecrash.CoredumpAdapter, not in the tree):
// no coredump is taken here, so none is uploaded, its size is "0" and it has no details or config.
package com.bytedance.crash.nativecrash;

public final class CoredumpAdapter {
    private CoredumpAdapter() {
    }

    public static boolean upload(String startUuid) {
        return false;
    }

    public static String getDumpSize() {
        return "0";
    }

    public static String getDumpZipSize() {
        return null;
    }

    public static String getDumpSizeRange() {
        return null;
    }

    public static String getCoredumpMissReason() {
        return null;
    }

    public static long getConfigSize() {
        return 0L;
    }

    public static String getCoreStatus() {
        return null;
    }

    public static String getDumpTime() {
        return null;
    }

    public static String getDumpMode() {
        return null;
    }

    public static String getNetworkType() {
        return null;
    }
}
