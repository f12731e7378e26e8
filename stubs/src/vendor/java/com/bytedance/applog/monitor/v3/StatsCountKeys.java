// Stand-in for the AppLog SDK's monitor counter names (com.bytedance.applog.monitor.v3.StatsCountKeys).
package com.bytedance.applog.monitor.v3;

public final class StatsCountKeys {
    public static final String JSON_ERROR_COUNT = "json_error_count";
    public static final String REQUEST_ERROR_COUNT = "request_error_count";

    private StatsCountKeys() {
    }
}
