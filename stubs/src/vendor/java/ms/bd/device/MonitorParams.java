// Stand-in for the device-security SDK's monitor parameters (ms.bd.device.MonitorParams, not in the tree): it keeps
// the monitor config and extra value it is given.
package ms.bd.device;

import org.json.JSONObject;

final class MonitorParams {
    final JSONObject config;
    final String extra;

    MonitorParams(JSONObject config, String extra) {
        this.config = config;
        this.extra = extra;
    }
}
