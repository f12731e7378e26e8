// Stand-in for the install SDK's device manager (com.bytedance.bdinstall.loader.DeviceManager), not in the tree and
// not served by any registry. The device-register sources use only its class as the lock around header copies; no
// device is managed here.
package com.bytedance.bdinstall.loader;

public final class DeviceManager {
    private DeviceManager() {
    }
}
