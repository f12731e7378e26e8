// Stand-in for the SDK monitor's reporter (com.bytedance.framwork.core.sdkmonitor.SDKMonitor): the monitoring
// service cannot be had here, so an API error reported to it is written to the log under tag "SDKMonitor" and not kept;
// SLA samples and events reported to it are dropped.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

public class SDKMonitor {
    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status,
            JSONObject extra) {
        Log.w("SDKMonitor", url + " " + status + " " + traceCode);
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status,
            JSONObject extra) {
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
    }
}
