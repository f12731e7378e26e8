// Stand-in for the vendor device-registration SDK's manager (com.ss.android.deviceregister.DeviceRegisterManager), not
// in the tree and not served by any registry. Plain stand-in: no device is registered here; it keeps which registration
// path the host chose.
package com.ss.android.deviceregister;

public final class DeviceRegisterManager {
    private static volatile boolean switchToBdtracker;

    private DeviceRegisterManager() {
    }

    /** True hands registration to the analytics SDK's own installer. */
    public static void setSwitchToBdtracker(boolean enable) {
        switchToBdtracker = enable;
    }

    public static boolean isSwitchToBdtracker() {
        return switchToBdtracker;
    }
}
