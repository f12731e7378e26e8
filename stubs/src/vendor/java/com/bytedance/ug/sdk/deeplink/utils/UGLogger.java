// Stand-in for the deep-link SDK's logger (com.bytedance.ug.sdk.deeplink.utils.UGLogger): the log context a request
// carries; it holds nothing here.
package com.bytedance.ug.sdk.deeplink.utils;

public final class UGLogger {
    private UGLogger() {
    }

    public static final class LogContext {
    }
}
