// Stand-in for the web view SDK's environment checks (com.bytedance.lynx.webview.util.EnvUtils): no kernel build fits
// this host, so the ABI and download-environment checks fail.
package com.bytedance.lynx.webview.util;

import android.content.Context;

public final class EnvUtils {
    private EnvUtils() {
    }

    public static boolean hasRequireAbis() {
        return false;
    }

    public static boolean hasDownloadEnv(Context context) {
        return false;
    }
}
