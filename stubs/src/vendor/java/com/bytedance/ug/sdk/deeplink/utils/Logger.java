// Stand-in for the deep-link SDK's debug log (com.bytedance.ug.sdk.deeplink.utils.Logger): android.util.Log.
package com.bytedance.ug.sdk.deeplink.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
