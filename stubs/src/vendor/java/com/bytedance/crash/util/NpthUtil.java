// Stand-in for the crash SDK's upload body check (com.bytedance.crash.util.NpthUtil, not in the tree): what it checks
// is in no file, so it checks nothing.
package com.bytedance.crash.util;

import org.json.JSONObject;

import java.io.File;

public final class NpthUtil {
    private NpthUtil() {
    }

    public static void checkUploadJson(JSONObject body, File externalDir) {
    }
}
