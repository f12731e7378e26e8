// Stand-in for the crash SDK's upload frequency limits (com.bytedance.crash.runtime.CrashTime, not in the tree): no
// limit config is fetched, so no crash may be uploaded and there are no times to write.
package com.bytedance.crash.runtime;

public final class CrashTime {
    private CrashTime() {
    }

    public static CrashTime get() {
        return new CrashTime();
    }

    public boolean canUpload(String key) {
        return false;
    }

    public void writeCrashTimesFile() {
    }
}
