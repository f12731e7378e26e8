// Stand-in for the crash SDK's upload manager (com.bytedance.crash.upload.CrashUploadManager, not in the tree): there
// is no crash server, so every upload fails.
package com.bytedance.crash.upload;

import org.json.JSONObject;

import java.io.File;

public final class CrashUploadManager {
    private static final CrashUploadManager INSTANCE = new CrashUploadManager();

    public static CrashUploadManager getInstance() {
        return INSTANCE;
    }

    public boolean uploadAsanReportFile(JSONObject body, File asanLogFile, File crashDir) {
        return false;
    }

    public Response uploadNativeCrashFileEx(JSONObject body, File minidump, File crashDir, File externalDir,
            File killInfo, long crashTime) {
        return new Response();
    }
}
