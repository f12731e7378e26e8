// Stand-in for the push SDK's worker thread (com.ss.android.message.PushThreadHandlerManager): posted work runs in turn
// on one background thread.
package com.ss.android.message;

import android.os.Handler;
import android.os.HandlerThread;

public final class PushThreadHandlerManager {
    private static volatile PushThreadHandlerManager sInstance;

    private final Handler handler;

    private PushThreadHandlerManager() {
        HandlerThread thread = new HandlerThread("push-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static PushThreadHandlerManager inst() {
        if (sInstance == null) {
            synchronized (PushThreadHandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new PushThreadHandlerManager();
                }
            }
        }
        return sInstance;
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
