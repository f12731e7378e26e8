// Stand-in for the crash SDK's worker thread (com.bytedance.crash.runtime.NpthHandlerThread, not in the tree): one
// background thread whose handler runs the posted work.
package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

public final class NpthHandlerThread {
    private static Handler handler;

    private NpthHandlerThread() {
    }

    public static synchronized Handler getDefaultHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("NpthHandlerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
