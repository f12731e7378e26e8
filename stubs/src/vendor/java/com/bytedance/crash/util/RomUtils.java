// Stand-in for the crash SDK's ROM detection (com.bytedance.crash.util.RomUtils, not in the tree): the ROM is not
// probed, so it is not reported as HarmonyOS.
package com.bytedance.crash.util;

public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isHarmonyOs() {
        return false;
    }
}
