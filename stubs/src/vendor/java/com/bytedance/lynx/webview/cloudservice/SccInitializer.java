// Stand-in for the web view SDK's content-check set-up (com.bytedance.lynx.webview.cloudservice.SccInitializer): there
// is no check server to configure here, so it only logs the first call.
package com.bytedance.lynx.webview.cloudservice;

import com.bytedance.lynx.webview.internal.LogManager;

public final class SccInitializer {
    private static volatile boolean initialized;

    private SccInitializer() {
    }

    public static void initialize() {
        if (!initialized) {
            initialized = true;
            LogManager.i("[SCC] no check server: content checks give no verdict");
        }
    }
}
