// Stand-in for the AppLog SDK's instance monitor (com.bytedance.applog.monitor.MonitorHelper): errors go to the
// platform log under tag "AppLog".
package com.bytedance.applog.monitor;

import android.util.Log;

public class MonitorHelper {
    public void sendError(String message, Throwable error) {
        Log.e("AppLog", message, error);
    }
}
