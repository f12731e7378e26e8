// Stand-in for the device-register SDK's configuration (com.ss.android.deviceregister.core.DeviceRegisterConfig), not in
// the tree and not served by any registry: whether its requests go out through the encrypted send (on by default, as
// the SDK sends; the encrypted send is refused here, so callers fall back to a plain POST).
package com.ss.android.deviceregister.core;

public final class DeviceRegisterConfig {
    private static volatile boolean encrypt = true;

    private DeviceRegisterConfig() {
    }

    public static boolean isEncrypt() {
        return encrypt;
    }

    public static void setEncrypt(boolean enabled) {
        encrypt = enabled;
    }
}
