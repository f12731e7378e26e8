// Stand-in for the verification SDK's worker pool (com.bytedance.bdturing.cache.TuringThreadPool): runs each task
// on a cached pool of daemon threads.
package com.bytedance.bdturing.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TuringThreadPool {
    private static final TuringThreadPool INSTANCE = new TuringThreadPool();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "turing-pool");
        thread.setDaemon(true);
        return thread;
    });

    private TuringThreadPool() {
    }

    public static TuringThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
