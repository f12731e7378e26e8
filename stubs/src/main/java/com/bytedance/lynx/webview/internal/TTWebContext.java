// Stand-in for the vendor web view SDK's context (com.bytedance.lynx.webview.internal.TTWebContext): the application
// context given to TTWebSdk.initTTWebView and the kernel library loader, which loads no kernel here.
package com.bytedance.lynx.webview.internal;

import android.content.Context;

public final class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();

    private final LibraryLoader libraryLoader = new LibraryLoader();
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
}
