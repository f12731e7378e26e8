// Stand-in for the crash SDK's log (com.bytedance.crash.util.NpthLog, not in the tree): writes to the Android log.
package com.bytedance.crash.util;

import android.util.Log;

public final class NpthLog {
    private NpthLog() {
    }

    public static void d(String msg) {
        Log.d("Npth", msg);
    }

    public static void i(String msg) {
        Log.i("Npth", msg);
    }
}
