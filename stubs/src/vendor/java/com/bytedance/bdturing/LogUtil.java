// Stand-in for the verification SDK's log front (com.bytedance.bdturing.LogUtil): info lines go through
// android.util.Log under the caller's tag; a caught exception is logged with its stack trace.
package com.bytedance.bdturing;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "BdTuring";

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e);
    }
}
