// Stand-in for the web view SDK's WebView extension of glue level 113
// (com.bytedance.lynx.webview.glue.sdk113.IWebViewExtensionsdk113): the safe-browsing listener says which URLs need no
// check and hears of a denied page, answering with the user's choice ("safebrowsing_proceed" opens it).
package com.bytedance.lynx.webview.glue.sdk113;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.lynx.webview.cloudservice.sys.SccResponse;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

public interface IWebViewExtensionsdk113 {
    interface ITTSafeBrowsingListenerSdk113 extends IWebViewExtension.TTSafeBrowsingListener {
        boolean shouldSkipCheck(WebView view, String url);

        void onSDKSafeBrowsingHit(WebView view, String url, SccResponse response, ValueCallback<String> choice);
    }
}
