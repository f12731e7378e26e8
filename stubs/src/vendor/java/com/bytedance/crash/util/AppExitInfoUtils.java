// Stand-in for the crash SDK's exit info filters (com.bytedance.crash.util.AppExitInfoUtils, not in the tree): no
// exit reason is recorded, so there is nothing to add.
package com.bytedance.crash.util;

import org.json.JSONObject;

public final class AppExitInfoUtils {
    private AppExitInfoUtils() {
    }

    public static void filterExitReason(String exitInfo, JSONObject body) {
    }
}
