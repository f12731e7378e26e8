// Stand-in for Capacitor's WebViewListener (com.getcapacitor): told by the bridge when its WebView finishes a page
// and when its renderer is gone (true means the listener handled the loss).
package com.getcapacitor;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

public abstract class WebViewListener {

    public void onPageLoaded(WebView webView) {}

    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        return false;
    }
}
