// Stand-in for the vendor web view SDK's logger (com.bytedance.lynx.webview.internal.LogManager): its lines go, under
// the tag "TTWebView", to the log callback the host registers with TTWebDataCenter.
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.TTWebDataCenter;

public final class LogManager {
    private static final String TAG = "TTWebView";

    private LogManager() {
    }

    public static void i(String message) {
        TTWebDataCenter.log(null, "i", TAG, message);
    }

    public static void e(String message) {
        TTWebDataCenter.log(null, "e", TAG, message);
    }

    public static void d(String message) {
        TTWebDataCenter.log(null, "d", TAG, message);
    }

    public static void e(String message, Throwable t) {
        TTWebDataCenter.log(null, "e", TAG, message + t);
    }
}
