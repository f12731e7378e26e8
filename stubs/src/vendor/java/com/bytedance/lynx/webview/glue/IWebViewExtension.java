// Stand-in for the web view SDK's WebView extension interface (com.bytedance.lynx.webview.glue.IWebViewExtension): the
// safe-browsing listener a page sets.
package com.bytedance.lynx.webview.glue;

public interface IWebViewExtension {
    interface TTSafeBrowsingListener {
    }
}
