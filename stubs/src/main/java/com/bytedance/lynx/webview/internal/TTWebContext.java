// Stand-in for the vendor web view SDK's context (com.bytedance.lynx.webview.internal.TTWebContext): the application
// context given to TTWebSdk.initTTWebView and the kernel library loader, which loads no kernel here. So no kernel
// version is loaded, no download is active or built in, download tasks are not run, the kernel load listener hears
// nothing and no host has registered app info, a download handler or an init listener.
package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.lynx.webview.TTWebSdk;

public final class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();

    private static final KernelLoadListener KERNEL_LOAD_LISTENER = new KernelLoadListener();

    private final LibraryLoader libraryLoader = new LibraryLoader();
    private final SdkSharedPrefs sdkSharedPrefs = new SdkSharedPrefs();
    private volatile Context context;

    private TTWebContext() {
    }

    public static TTWebContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LibraryLoader getLibraryLoader() {
        return libraryLoader;
    }

    public SdkSharedPrefs getSdkSharedPrefs() {
        return sdkSharedPrefs;
    }

    public String getLoadSoVersionCode() {
        return "";
    }

    public String getLoadSoVersionCode(boolean check) {
        return "";
    }

    public TTWebSdk.InitListener getInitListener() {
        return null;
    }

    public static boolean isTTWebView() {
        return false;
    }

    public static boolean isActiveDownload() {
        return false;
    }

    public static boolean isUseBuiltin() {
        return false;
    }

    public static String getHostAbi() {
        return null;
    }

    public static void postDownloadTask(Runnable task, long delayMillis) {
    }

    public static KernelLoadListener getKernelLoadListener() {
        return KERNEL_LOAD_LISTENER;
    }

    public static DownloadHandler getDownloadHandler() {
        return null;
    }

    public static AppInfoGetter getAppInfoGetter() {
        return null;
    }

    /** Hears how a kernel load goes; no kernel loads here, so it does nothing. */
    public static class KernelLoadListener {
        public void onSuccess() {
        }

        public void onFail(int code) {
        }

        public void onDex2Oat() {
        }

        public void onDownloadProgress(long current, long total) {
        }
    }

    /** A host's own kernel downloader. */
    public interface DownloadHandler {
        boolean doDownload(String url, String destPath, Bundle info);
    }
}
