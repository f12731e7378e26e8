// Stand-in for the device-security SDK's monitor parameters (ms.bd.device.MonitorParams, not in the tree): no monitor
// starts here, so nothing reads the monitor config and extra value it is made from, and they are not kept.
package ms.bd.device;

import org.json.JSONObject;

final class MonitorParams {
    MonitorParams(JSONObject config, String extra) {
    }
}
