// Stand-in for the account seal SDK's log front (com.bytedance.accountseal.LogUtil): lines go through
// android.util.Log under the caller's tag; a caught exception is logged with its stack trace.
package com.bytedance.accountseal;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printException(Throwable e) {
        Log.w("AccountSeal", e);
    }
}
