// Stand-in for the web view SDK's kernel hot reload (com.bytedance.lynx.webview.internal.HotReloadManager): no kernel
// is loaded here, so there is none to reload.
package com.bytedance.lynx.webview.internal;

import android.content.Context;

public final class HotReloadManager {
    private HotReloadManager() {
    }

    public static void notifyDecompressSuccess(Context context, boolean success) {
    }
}
