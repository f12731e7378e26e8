// Stand-in for the crash SDK's terminate monitor (com.bytedance.crash.nativecrash.TerminateMonitor, not in the
// tree): no termination is recorded, so there is nothing to upload and no pid file.
package com.bytedance.crash.nativecrash;

import com.bytedance.crash.util.FileUtils;

import org.json.JSONArray;

public final class TerminateMonitor {
    private TerminateMonitor() {
    }

    public static void uploadAll(boolean force) {
    }

    public static FileUtils.ZipEntryFile getPidsFiles(JSONArray pids) {
        return null;
    }
}
