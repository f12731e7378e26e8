// Stand-in for the vendor monitor SDK's task helper (com.bytedance.monitor.util.thread.AsyncTaskUtil), not in the tree
// and not served by any registry: named light-weight tasks run in order on one background thread; task errors and
// thread log lines go to android.util.Log (debug lines only while the listener wants them).
package com.bytedance.monitor.util.thread;

import android.util.Log;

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

    public static void logd(ThreadLogListener listener, String tag, String message) {
        if (listener != null && listener.isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void loge(ThreadLogListener listener, String tag, String message) {
        Log.e(tag, message);
    }

    public static String getTaskInfo(TaskRunnable task) {
        return task == null ? "null" : "task " + task.getTaskName();
    }

    /** A named task. */
    public static final class AsyncTask implements TaskRunnable {
        private final String name;
        private final Runnable body;

        AsyncTask(String name, Runnable body) {
            this.name = name;
            this.body = body;
        }

        @Override
        public String getTaskName() {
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

        public void directReportError(Throwable error, String tag) {
            Log.e("AsyncTaskManager", tag, error);
        }
    }
}
