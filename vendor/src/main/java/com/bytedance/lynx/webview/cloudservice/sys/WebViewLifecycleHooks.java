/*
 * Receives recorded WebView calls through invoke, where args[2] is a map holding the method "name"
 * and its "args". For loadUrl, reload and shouldOverrideUrlLoading it asks
 * SccSysModeManager.shouldCheck about the URL and, if allowed, starts a cloud check. On
 * onPageStarted it takes the stored notice result for that URL and, if the result denies, hands it
 * to the view's listener; a proceed choice is reported back to the cloud service. Notice results
 * live in a concurrent map and are read at most once.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.lynx.scc.cloudservice.SccCloudService;
import com.bytedance.lynx.scc.cloudservice.SccResult;
import com.bytedance.lynx.webview.glue.sdk113.IWebViewExtensionsdk113;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewLifecycleHooks implements InvocationHandler {
    private final SccCloudService mCloudService;
    private final ConcurrentHashMap<String, SccResult> mNoticeResults;

    public WebViewLifecycleHooks(@NonNull SccCloudService cloudService) {
        mCloudService = cloudService;
        mNoticeResults = new ConcurrentHashMap<String, SccResult>();
    }

    public SccCloudService getCloudService() {
        return mCloudService;
    }

    @Nullable
    public SccResult getNoticeResult(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        String key = uri.getHost() + uri.getPath() + "?" + uri.getQuery();
        // Removing while reading makes each result one-shot: a second lookup for the same key
        // returns null.
        return mNoticeResults.remove(key);
    }

    public void setNoticeResult(String url, SccResult result) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String key = uri.getHost() + uri.getPath() + "?" + uri.getQuery();
        // A newer result for the same key replaces the older one.
        mNoticeResults.put(key, result);
    }

    // WebView 接口代理调用
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The recorder's "args" array always has the WebView first and, for loadUrl and
        // onPageStarted, the URL second.
        final Map<String, Object> recorder = (Map<String, Object>) args[2];
        final Object[] methodArgs = (Object[]) recorder.get("args");
        final String methodName = (String) recorder.get("name");

        // SCC loadUrl 拦截
        if ("loadUrl".equals(methodName)) {
            final WebView ttWebView = (WebView) methodArgs[0];
            final String url = (String) methodArgs[1];
            boolean checkable = SccSysModeManager.shouldCheck(ttWebView, url);
            if (checkable) mCloudService.doCheck(url);
            return null;
        }

        // SCC reload 拦截
        if ("reload".equals(methodName)) {
            final WebView ttWebView = (WebView) methodArgs[0];
            // The view's current URL is used; an empty or null URL makes shouldCheck return false,
            // so no check runs.
            boolean checkable = SccSysModeManager.shouldCheck(ttWebView, ttWebView.getUrl());
            if (checkable) mCloudService.doCheck(ttWebView.getUrl());
            return null;
        }

        // SCC shouldOverrideUrlLoading 拦截
        if ("shouldOverrideUrlLoading".equals(methodName)) {
            final WebView ttWebView = (WebView) methodArgs[0];
            Object request = methodArgs[1];
            String url = null;
            // Any other request type leaves url null, which shouldCheck rejects.
            if (request instanceof WebResourceRequest) {
                url = ((WebResourceRequest) request).getUrl().toString();
            }
            boolean checkable = SccSysModeManager.shouldCheck(ttWebView, url);
            if (checkable) mCloudService.doCheck(url);
            return null;
        }

        // SCC shouldInterceptRequest 拦截
        if ("shouldInterceptRequest".equals(methodName)) {
            // shouldInterceptRequest is matched but nothing is done for it.
            return null;
        }

        // SCC 异步回调拦截
        if ("onPageStarted".equals(methodName)) {
            final WebView ttWebView = (WebView) methodArgs[0];
            final String url = (String) methodArgs[1];
            final IWebViewExtensionsdk113.ITTSafeBrowsingListenerSdk113 listener =
                    (IWebViewExtensionsdk113.ITTSafeBrowsingListenerSdk113) SccSysModeManager.getWebViewSafeBrowsingListener(ttWebView);
            // Views with no registered listener get no notice, and their stored result stays in
            // the map.
            if (listener == null) return null;
            // The result is consumed even when it does not deny, so it cannot be reported later.
            SccResult result = getNoticeResult(url);
            if (result != null && result.isDeny()) {
                listener.onSDKSafeBrowsingHit(ttWebView, url, fromSccResult(url, result), choice -> {
                    // Only the "safebrowsing_proceed" choice is reported back; any other choice
                    // does nothing.
                    if (choice.equals("safebrowsing_proceed")) {
                        mCloudService.onUserAllow(url);
                    }
                });
            }
            return null;
        }

        return null;
    }

    @Nullable
    private static SccResponse fromSccResult(String url, SccResult sccResult) {
        if (sccResult == null) return null;
        SccResponse response = new SccResponse();

        response.url = url;
        response.originJSON = sccResult.getOriginJsonResponse();
        response.code = sccResult.getCode();
        response.score = sccResult.getScore();
        response.label = sccResult.getLabel();
        response.blockStyle = sccResult.getBlockStyle();
        response.message = sccResult.getMessage();
        response.logid = sccResult.getClientLogId();
        response.reason = sccResult.getClientReason();
        response.passedTime = sccResult.getPassedTime();
        response.showingBlankPage = sccResult.isShowingBlankPage();

        return response;
    }
}
