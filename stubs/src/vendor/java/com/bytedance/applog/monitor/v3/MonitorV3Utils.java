// Stand-in for the AppLog SDK's monitor helpers (com.bytedance.applog.monitor.v3.MonitorV3Utils): ids that only grow
// within the process, and the monitor's date-time text.
package com.bytedance.applog.monitor.v3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class MonitorV3Utils {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private MonitorV3Utils() {
    }

    public static long getNewMonitorId() {
        return NEXT_ID.incrementAndGet();
    }

    public static String getMonitorEventId() {
        return String.valueOf(getNewMonitorId());
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
