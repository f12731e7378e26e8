// Stand-in for the vendor monitor SDK's task helper (com.bytedance.monitor.util.thread.AsyncTaskUtil), not in the tree
// and not served by any registry: named light-weight tasks run in order on one background thread.
package com.bytedance.monitor.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncTaskUtil {
    private static final AsyncTaskManager MANAGER = new AsyncTaskManager();

    private AsyncTaskUtil() {
    }

    public static AsyncTaskManager getAsyncTaskManagerInstance() {
        return MANAGER;
    }

    public static AsyncTask wrapLightWeightTask(String name, Runnable runnable) {
        return new AsyncTask(name, runnable);
    }

    /** A named task. */
    public static final class AsyncTask implements Runnable {
        private final String name;
        private final Runnable body;

        AsyncTask(String name, Runnable body) {
            this.name = name;
            this.body = body;
        }

        public String getName() {
            return name;
        }

        @Override
        public void run() {
            body.run();
        }
    }

    /** Runs posted tasks on its own background thread. */
    public static final class AsyncTaskManager {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "monitor-async-task");
            t.setDaemon(true);
            return t;
        });

        public void post(AsyncTask task) {
            executor.execute(task);
        }
    }
}
