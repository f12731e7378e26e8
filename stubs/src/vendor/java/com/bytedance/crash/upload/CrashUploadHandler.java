// Stand-in for the crash SDK's upload hooks (com.bytedance.crash.upload.CrashUploadHandler, not in the tree): no
// hook is registered, so the upload events go nowhere; a crash's app start time is its body's "app_start_time",
// -1 when absent.
package com.bytedance.crash.upload;

import com.bytedance.crash.CrashType;

import org.json.JSONObject;

public final class CrashUploadHandler {
    private CrashUploadHandler() {
    }

    public static void afterUploadOne(CrashType crashType, JSONObject body) {
    }

    public static void afterUploadEnd() {
    }

    public static final class CrashInfo {
        private final JSONObject body;

        public CrashInfo(JSONObject body, CrashType crashType) {
            this.body = body;
        }

        public long getAppStartTime() {
            return body.optLong("app_start_time", -1L);
        }
    }
}
