// Stand-in for the vendor web view SDK's log hub (com.bytedance.lynx.webview.TTWebDataCenter), not in the tree and
// not served by any registry: the SDK's log lines go to the callback the host registers.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.LogExCallback;

public final class TTWebDataCenter {
    private static volatile LogExCallback callback;

    private TTWebDataCenter() {
    }

    public static void registerLogexCallback(Context context, LogExCallback logExCallback) {
        callback = logExCallback;
    }

    /** Hands one SDK log line to the registered callback: level "d", "i" or "e". */
    public static void log(Context context, String level, String tag, String message) {
        LogExCallback c = callback;
        if (c == null) {
            return;
        }
        if ("e".equals(level)) {
            c.onLogExe(tag, message);
        } else if ("d".equals(level)) {
            c.onLogExd(tag, message);
        } else {
            c.onLogExi(tag, message);
        }
    }
}
