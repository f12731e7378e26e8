// Stand-in for the SDK monitor's reporter (com.bytedance.framwork.core.sdkmonitor.SDKMonitor): the monitoring
// service cannot be had here, so an API error reported to it is kept in memory only.
package com.bytedance.framwork.core.sdkmonitor;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class SDKMonitor {
    public final List<String> apiErrors = new ArrayList<>();

    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status,
            JSONObject extra) {
        apiErrors.add(url + " " + status + " " + traceCode);
    }
}
