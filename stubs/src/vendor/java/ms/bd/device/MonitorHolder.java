// Stand-in for the device-security SDK's monitor holder (ms.bd.device.MonitorHolder, not in the tree): the one
// SDK monitor, set once the SDK's monitoring starts; it never starts here, so it stays unset.
package ms.bd.device;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

final class MonitorHolder {
    static MonitorHolder instance;
    SDKMonitor monitor;
}
