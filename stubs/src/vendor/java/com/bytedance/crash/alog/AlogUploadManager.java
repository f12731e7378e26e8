// Stand-in for the crash SDK's ALog uploader (com.bytedance.crash.alog.AlogUploadManager, not in the tree): no ALog
// is written here, so it is never initialised, collects nothing and uploads nothing.
package com.bytedance.crash.alog;

import java.util.List;

public final class AlogUploadManager {
    private static final AlogUploadManager INSTANCE = new AlogUploadManager();

    public static AlogUploadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return false;
    }

    public List<String> collectAlog(long crashTime, String processName) {
        return null;
    }

    public static String uploadAlog(List<String> files, String processName) {
        return null;
    }
}
