// Stand-in for the push SDK's device helpers (com.bytedance.push.utils.PushUtils), not in the tree and not served by any
// registry: the OEM checks' rules are in no file, so no device counts as one.
package com.bytedance.push.utils;

public final class PushUtils {
    private PushUtils() {
    }

    public static boolean isHonor() {
        return false;
    }

    public static boolean isVivo() {
        return false;
    }
}
