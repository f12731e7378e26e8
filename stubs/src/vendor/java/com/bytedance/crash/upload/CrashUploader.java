// Stand-in for the crash SDK's crash uploader (com.bytedance.crash.upload.CrashUploader, not in the tree): there is
// no crash server, so every upload fails.
package com.bytedance.crash.upload;

import com.bytedance.crash.util.FileUtils;

public final class CrashUploader {
    private CrashUploader() {
    }

    public static Response uploadJavaCrashLog(String url, String body) {
        return new Response();
    }

    public static Response uploadNativeCrashLog(String logType, String url, String body,
            FileUtils.ZipEntryFile[] files) {
        return new Response();
    }
}
