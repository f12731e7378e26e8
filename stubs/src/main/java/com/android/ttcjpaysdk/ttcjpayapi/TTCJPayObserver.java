// Stand-in for the vendor payment SDK's observer (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver), not in the tree
// and not served by any registry.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String type, Map<String, String> params);

    void onMonitor(String eventName, int statusCode, JSONObject extraParams);

    void onWebViewInit(WeakReference<WebView> webViewRef);
}
