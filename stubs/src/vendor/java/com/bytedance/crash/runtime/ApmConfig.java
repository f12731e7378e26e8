// Stand-in for the crash SDK's monitor config (com.bytedance.crash.runtime.ApmConfig, not in the tree): no config
// is ever fetched, so it is not initialised and every switch is off.
package com.bytedance.crash.runtime;

public final class ApmConfig {
    private ApmConfig() {
    }

    public static boolean isInited() {
        return false;
    }

    public static boolean enableUploadCrashCrash() {
        return false;
    }

    public static boolean enableUploadForkCrash() {
        return false;
    }

    public static boolean getServiceNameSwitchToken(MonitorCrashInner monitor, String name) {
        return false;
    }

    public static String getGwpHookMonitorPath() {
        return null;
    }
}
