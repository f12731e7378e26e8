/*
 * Keeps a weak map from WebView objects to their safe-browsing listeners, and on the first
 * registration builds one WebViewLifecycleHooks around an SccCloudService whose allow-list test
 * uses the adblock client's whitelist for the URL and its host. It then registers those hooks as a
 * global WebView handler. The hooks call back into shouldCheck and getWebViewSafeBrowsingListener
 * to decide whether a URL is sent for checking and which listener hears about a blocked page.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.lynx.scc.cloudservice.SccCloudService;
import com.bytedance.lynx.scc.cloudservice.utils.SccUtils;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.cloudservice.SccInitializer;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.sdk113.IWebViewExtensionsdk113;

import java.util.WeakHashMap;

/**
 * 注意：
 * 此类是连接 Scc 和 sdk 的桥梁，最底层API接口;
 * 所以此类不考虑任何异常处理和兼容性保护处理;
 * 由调用方控制。
 */
public class SccSysModeManager {

    /**
     * Weak keys let a WebView be collected without being unregistered; the field is volatile for
     * the double-checked creation in setWebViewSafeBrowsingListener.
     */
    private static volatile WeakHashMap<Object, IWebViewExtension.TTSafeBrowsingListener> enabledWebViews = null;
    private static WebViewLifecycleHooks webViewLifecycleHooks = null;

    public static void setWebViewSafeBrowsingListener(Object webView, @NonNull IWebViewExtension.TTSafeBrowsingListener listener) {
        if (webView == null) return;

        if (enabledWebViews == null) {
            synchronized (SccSysModeManager.class) {
                if (enabledWebViews == null) {
                    enabledWebViews = new WeakHashMap<Object, IWebViewExtension.TTSafeBrowsingListener>();
                }
            }
        }

        SccInitializer.initialize();

        enabledWebViews.put(webView, listener);
        // The hooks are built and registered only once, so later calls just add or replace the map
        // entry for their view.
        if (webViewLifecycleHooks != null) {
            return;
        }

        webViewLifecycleHooks = new WebViewLifecycleHooks(
                new SccCloudService(new SccCloudService.SccUrlCheckerDelegate() {
                    @Override
                    public boolean isInAllowList(String url) {
                        // 返回 sccUrl 是否命中了白名单
                        return TTAdblockClient.getInstance().doesMatchCSWhitelist(url, SccUtils.getHost(url));
                    }
                })
        );
        // After registration, TTWebSdk routes recorded WebView calls to the hooks' invoke method.
        TTWebSdk.registerGlobalWebViewHandler(webViewLifecycleHooks);
    }

    @Nullable
    public static IWebViewExtension.TTSafeBrowsingListener getWebViewSafeBrowsingListener(Object webView) {
        // Before any registration there is no map, so every lookup yields null.
        if (enabledWebViews == null) return null;
        return enabledWebViews.get(webView);
    }

    public static SccCloudService getSccCloudServiceObject() {
        if (webViewLifecycleHooks == null) return null;
        return webViewLifecycleHooks.getCloudService();
    }

    public static WebViewLifecycleHooks getWebViewLifecycleHooks() {
        return webViewLifecycleHooks;
    }

    public static boolean shouldCheck(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Views that TTWebSdk reports as its own WebView are never checked here.
        if (TTWebSdk.isTTWebView(view)) return false;

        IWebViewExtensionsdk113.ITTSafeBrowsingListenerSdk113 safeBrowsingListener = null;
        // The map is read without a null test; the hooks that call this exist only after the map
        // is created. The stored listener must implement the sdk113 listener interface, or the
        // cast throws.
        safeBrowsingListener = (IWebViewExtensionsdk113.ITTSafeBrowsingListenerSdk113) enabledWebViews.get(view);

        if (safeBrowsingListener == null) return false;
        // A URL is checked only when a listener is registered for the view and it does not ask to
        // skip this URL.
        return !safeBrowsingListener.shouldSkipCheck(view, url);
    }
}
