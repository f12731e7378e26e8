// Stand-in for the crash SDK's monitor (com.bytedance.crash.runtime.MonitorCrashInner, not in the tree): there is no
// monitor and no server to report to.
package com.bytedance.crash.runtime;

public final class MonitorCrashInner {
    private MonitorCrashInner() {
    }

    public static MonitorCrashInner get() {
        return null;
    }

    public static void reportCategories(String... keysAndValues) {
    }
}
