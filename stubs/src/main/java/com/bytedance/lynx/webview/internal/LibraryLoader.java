// Stand-in for the vendor web view SDK's kernel loader (com.bytedance.lynx.webview.internal.LibraryLoader): pages use
// the system WebView and no kernel is loaded, so there is neither a glue bridge into a kernel nor a provider wrapper.
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;
import com.bytedance.lynx.webview.glue.sdk113.ISdkToGlueSdk113;

public final class LibraryLoader {
    public ISdkToGlueSdk113 getGlueBridge() {
        return null;
    }

    public TTWebProviderWrapper getProviderWrapper() {
        return null;
    }

    /** No kernel is loaded here, so there is none to tell. */
    public static void notifyTTWebViewPrepareFinish(String coreMd5) {
    }
}
