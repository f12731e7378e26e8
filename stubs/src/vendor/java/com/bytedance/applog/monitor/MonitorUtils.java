// Stand-in for the AppLog SDK's monitor helpers (com.bytedance.applog.monitor.MonitorUtils): the stained (traced)
// value of a monitored event; no event is stained here, so it is 0.
package com.bytedance.applog.monitor;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    public static int getStainedValue(MonitorHelper helper, String monitorId) {
        return 0;
    }
}
