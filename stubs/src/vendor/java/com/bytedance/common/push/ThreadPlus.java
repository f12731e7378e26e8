// Stand-in for the push SDK's worker pool (com.bytedance.common.push.ThreadPlus), not in the tree and not served by any
// registry: submitted work runs on a shared cached pool of daemon threads.
package com.bytedance.common.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPlus {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadPlus");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPlus() {
    }

    public static void submitRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }
}
