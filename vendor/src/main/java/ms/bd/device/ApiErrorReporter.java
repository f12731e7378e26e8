/*
 * Sends one API error to the shared SDKMonitor, timed from startTime; the caller sets startTime
 * and apiName before it calls reportError.
 */
package ms.bd.device;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

/**
 * Reports API errors to SDKMonitor with timing information.
 */
public final class ApiErrorReporter {

    public long startTime;
    public String apiName;

    public final void reportError(String errorMsg, int errorCode) {
        MonitorHolder holder;
        synchronized (MonitorHolder.class) {
            holder = MonitorHolder.instance;
        }
        if (holder == null) return;
        // The duration runs up to now. With startTime at 1000 and the clock at 1250, the error
        // reports 250 ms. Nothing is sent while MonitorHolder.instance or its monitor is null.
        long duration = System.currentTimeMillis() - startTime;
        long ts = startTime;
        String api = apiName;
        SDKMonitor monitor = holder.monitor;
        if (monitor != null) {
            monitor.monitorApiError(duration, ts, api, null, errorMsg, errorCode, null);
        }
    }
}
