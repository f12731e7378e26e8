// Stand-in for the crash SDK's drop reporting (com.bytedance.crash.upload.NetworkDisasterManager, not in the tree):
// there is no crash server to report a drop to.
package com.bytedance.crash.upload;

import com.bytedance.crash.CrashType;

public final class NetworkDisasterManager {
    private NetworkDisasterManager() {
    }

    public static void reportDropEvent(CrashType crashType, int type) {
    }
}
