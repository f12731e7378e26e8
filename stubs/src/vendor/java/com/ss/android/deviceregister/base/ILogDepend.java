// Stand-in for the device-register SDK's event hook (com.ss.android.deviceregister.base.ILogDepend), not in the tree
// and not served by any registry: where the SDK hands its own events (register monitors, dtrait events) to the host.
package com.ss.android.deviceregister.base;

import org.json.JSONObject;

public interface ILogDepend {
    void onDeviceRegisterEvent(String event, JSONObject params);
}
