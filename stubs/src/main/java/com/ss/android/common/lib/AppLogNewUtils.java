// Stand-in for the analytics SDK helper (com.ss.android.common.lib.AppLogNewUtils), not in the tree and not served by any registry.
package com.ss.android.common.lib;

import com.bytedance.applog.AppLog;
import org.json.JSONObject;

/** Events go to AppLog's queue. */
public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
