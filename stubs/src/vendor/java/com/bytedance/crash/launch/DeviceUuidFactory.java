// Stand-in for the crash SDK's device id (com.bytedance.crash.launch.DeviceUuidFactory, not in the tree): no
// device id is made, so there is none.
package com.bytedance.crash.launch;

import android.content.Context;

public final class DeviceUuidFactory {
    private DeviceUuidFactory() {
    }

    public static String getDeviceId(Context context) {
        return null;
    }
}
