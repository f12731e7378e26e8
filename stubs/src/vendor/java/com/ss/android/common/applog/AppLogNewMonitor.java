// Stand-in for the legacy AppLog SDK's self-monitor (com.ss.android.common.applog.AppLogNewMonitor): counts named
// stats in memory and writes errors to the platform log under tag "AppLog".
package com.ss.android.common.applog;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AppLogNewMonitor {
    private static final AppLogNewMonitor INSTANCE = new AppLogNewMonitor();
    private final ConcurrentHashMap<String, AtomicLong> stats = new ConcurrentHashMap<>();

    public static AppLogNewMonitor getNewMonitor() {
        return INSTANCE;
    }

    public void increaseStats(String key) {
        increaseStats(key, 1);
    }

    public void increaseStats(String key, int count) {
        stats.computeIfAbsent(key, k -> new AtomicLong()).addAndGet(count);
    }

    public void sendError(String message, Throwable error) {
        Log.e("AppLog", message, error);
    }

    /** The stained (traced) value of an event; no event is stained here, so it is 0. */
    public static int getStainedValue(String eventName) {
        return 0;
    }
}
