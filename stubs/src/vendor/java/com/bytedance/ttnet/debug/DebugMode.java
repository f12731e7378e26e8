// Stand-in for the vendor HTTP stack's debug switches (com.bytedance.ttnet.debug.DebugMode): no debug mode is turned on
// here, so x86 Cronet support is off.
package com.bytedance.ttnet.debug;

public final class DebugMode {
    private DebugMode() {
    }

    public static boolean x86Support() {
        return false;
    }
}
