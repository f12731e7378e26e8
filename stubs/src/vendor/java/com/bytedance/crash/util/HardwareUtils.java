// Stand-in for the crash SDK's hardware info (com.bytedance.crash.util.HardwareUtils, not in the tree): the kernel
// version is the JVM's os.version.
package com.bytedance.crash.util;

public final class HardwareUtils {
    private HardwareUtils() {
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version");
    }
}
