// Stand-in for the crash SDK's Java crash dispatcher (com.bytedance.crash.java.CrashCatchDispatcher, not in the
// tree): no crash file is being written here, so no file is the current crash.
package com.bytedance.crash.java;

public final class CrashCatchDispatcher {
    private static final CrashCatchDispatcher INSTANCE = new CrashCatchDispatcher();

    public static CrashCatchDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean isCurrentCrash(String name) {
        return false;
    }
}
