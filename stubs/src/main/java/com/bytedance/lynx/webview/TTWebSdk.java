// Stand-in for the vendor web view SDK (com.bytedance.lynx.webview.TTWebSdk), not in the tree and not served by any
// registry. Renderer stand-in: there is no own web view engine, so pages always use the system WebView; the settings
// the host makes are kept and can be read back.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.util.ProcessUtils;

public final class TTWebSdk {
    /** Where the engine may be loaded from. */
    public enum LoadPolicy { builtin_only, online_only, builtin_and_online }

    private static volatile String hostAbi;
    private static volatile LoadPolicy loadPolicy = LoadPolicy.builtin_only;
    private static volatile AppInfoGetter appInfoGetter;
    private static volatile boolean useTTWebView;
    private static volatile boolean initialized;

    private TTWebSdk() {
    }

    /** True in the engine's own sandbox process (a process named "...:sandboxed_process..."), which needs only a small set-up. */
    public static boolean needInitIndependent(Context context) {
        String process = ProcessUtils.getCurProcessName(context);
        return process != null && process.contains(":sandboxed_process");
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    public static String getHostAbi() {
        return hostAbi;
    }

    public static void setLoadPolicy(LoadPolicy policy) {
        loadPolicy = policy;
    }

    public static LoadPolicy getLoadPolicy() {
        return loadPolicy;
    }

    public static void setAppInfoGetter(AppInfoGetter getter) {
        appInfoGetter = getter;
    }

    public static AppInfoGetter getAppInfoGetter() {
        return appInfoGetter;
    }

    /** Marks the SDK initialised; no engine is loaded, so pages keep the system WebView. */
    public static void initTTWebView(Context context) {
        initialized = true;
        TTWebDataCenter.log(context, "i", "TTWebSdk", "initTTWebView: no engine here, system WebView in use");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The host's wish; isTTWebView() stays false as no engine is there. */
    public static void setUseTTWebView(boolean use) {
        useTTWebView = use;
    }

    public static boolean isTTWebView() {
        return false;
    }
}
