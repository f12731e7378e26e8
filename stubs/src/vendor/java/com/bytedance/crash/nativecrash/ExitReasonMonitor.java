// Stand-in for the crash SDK's exit reason monitor (com.bytedance.crash.nativecrash.ExitReasonMonitor, not in the
// tree): no exit reason is recorded, so there is none for a crash.
package com.bytedance.crash.nativecrash;

public final class ExitReasonMonitor {
    private ExitReasonMonitor() {
    }

    public static String getOneExitInfoStr(int pid, long crashTime) {
        return null;
    }
}
