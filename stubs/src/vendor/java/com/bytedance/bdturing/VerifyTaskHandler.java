// Stand-in for the verification SDK's task handler (com.bytedance.bdturing.VerifyTaskHandler): runs posted work on
// the main thread.
package com.bytedance.bdturing;

import android.os.Handler;
import android.os.Looper;

public final class VerifyTaskHandler {
    private static final VerifyTaskHandler INSTANCE = new VerifyTaskHandler();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private VerifyTaskHandler() {
    }

    public static VerifyTaskHandler getInstance() {
        return INSTANCE;
    }

    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }
}
