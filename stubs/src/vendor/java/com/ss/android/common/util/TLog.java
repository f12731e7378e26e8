// Stand-in for the log SDK's logger (com.ss.android.common.util.TLog): writes to android.util.Log under tag "TLog".
package com.ss.android.common.util;

import android.util.Log;

public class TLog {
    private static final String TAG = "TLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
