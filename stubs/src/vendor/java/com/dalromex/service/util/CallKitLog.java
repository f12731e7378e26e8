// Stand-in for the OEM call-kit SDK's logger (com.dalromex.service.util.CallKitLog): each level goes to
// android.util.Log under the caller's tag.
package com.dalromex.service.util;

import android.util.Log;

public final class CallKitLog {
    private CallKitLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
