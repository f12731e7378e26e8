// Stand-in for the deep-link SDK's thread helper (com.bytedance.ug.sdk.deeplink.utils.ThreadUtils): work runs on one
// background thread.
package com.bytedance.ug.sdk.deeplink.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "zlink-async");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static void executeAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
