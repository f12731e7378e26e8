// Stand-in for the watson assist SDK's log (com.bytedance.watson.assist.utils.DebugLog): android.util.Log under one tag.
package com.bytedance.watson.assist.utils;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "WatsonAssist";

    private DebugLog() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
