// Stand-in for the SDK monitor's entry (com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils), not in the tree and
// not served by any registry: the monitoring service cannot be had here, so no monitor starts and none is given out.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;
import java.util.List;
import org.json.JSONObject;

public final class SDKMonitorUtils {
    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String monitorId, List<String> urls) {
    }

    public static void setDefaultReportUrl(String monitorId, List<String> urls) {
    }

    public static void initMonitor(Context context, String monitorId, JSONObject config, Object params) {
    }

    public static SDKMonitor getInstance(String monitorId) {
        return null;
    }
}
