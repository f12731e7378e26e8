// Stand-in for the vendor web view SDK (com.bytedance.lynx.webview.TTWebSdk), not in the tree and not served by any
// registry. Renderer stand-in: there is no own web view engine, so pages always use the system WebView; the engine
// settings the host makes (ABI, load policy, app info, engine wish) are taken and not kept, as no engine reads them;
// init keeps the application context for the SDK's context and marks the SDK set up; no WebView is the engine's, and
// a global WebView handler is never called, as only the engine would call it.
package com.bytedance.lynx.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.ProcessUtils;

import java.lang.reflect.InvocationHandler;

public final class TTWebSdk {
    /** Where the engine may be loaded from. */
    public enum LoadPolicy { builtin_and_online }

    /** Told when a new kernel has been prepared. */
    public interface InitListener {
        void onSoFileUpdateFinished();
    }

    private static volatile boolean webSdkInit;

    private TTWebSdk() {
    }

    public static boolean isWebSdkInit() {
        return webSdkInit;
    }

    /** True in the engine's own sandbox process (a process named "...:sandboxed_process..."), which needs only a small set-up. */
    public static boolean needInitIndependent(Context context) {
        String process = ProcessUtils.getCurProcessName(context);
        return process != null && process.contains(":sandboxed_process");
    }

    public static void setHostAbi(String abi) {
    }

    public static void setLoadPolicy(LoadPolicy policy) {
    }

    public static void setAppInfoGetter(AppInfoGetter getter) {
    }

    /** No engine is loaded, so pages keep the system WebView. */
    public static void initTTWebView(Context context) {
        TTWebContext.getInstance().setContext(context.getApplicationContext());
        webSdkInit = true;
        TTWebDataCenter.log(context, "i", "TTWebSdk", "initTTWebView: no engine here, system WebView in use");
    }

    /** The host's wish; no engine is there, so the system WebView stays in use. */
    public static void setUseTTWebView(boolean use) {
    }

    public static boolean isTTWebView(WebView view) {
        return false;
    }

    public static void registerGlobalWebViewHandler(InvocationHandler handler) {
    }
}
