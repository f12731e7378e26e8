// Stand-in for the network library's cookie handler (com.bytedance.frameworks.baselib.network.http.impl.SSCookieHandler):
// the process's java.net cookie handler. With a WebView CookieManager, cookies are read from and written to it (shared
// with web pages); without one, they are kept in memory. No cookie events are reported here.
package com.bytedance.frameworks.baselib.network.http.impl;

import android.content.Context;
import android.webkit.CookieManager;

import org.json.JSONObject;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSCookieHandler extends CookieHandler {
    private final CookieManager webViewCookies;
    private final java.net.CookieManager memoryCookies = new java.net.CookieManager();

    public SSCookieHandler(Context context, CookieManager cookieManager, boolean initV2,
                           ICookieEventHandler eventHandler) {
        this.webViewCookies = cookieManager;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (webViewCookies == null) {
            return memoryCookies.get(uri, requestHeaders);
        }
        String cookie = webViewCookies.getCookie(uri.toString());
        Map<String, List<String>> result = new HashMap<>();
        if (cookie != null && !cookie.isEmpty()) {
            result.put("Cookie", Collections.singletonList(cookie));
        }
        return result;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (webViewCookies == null) {
            memoryCookies.put(uri, responseHeaders);
            return;
        }
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                for (String value : header.getValue()) {
                    webViewCookies.setCookie(uri.toString(), value);
                }
            }
        }
    }

    public interface ICookieEventHandler {
        void onEvent(String category, String tag, JSONObject cookieContext);

        ArrayList<String> getCookieFlushPathList();
    }
}
