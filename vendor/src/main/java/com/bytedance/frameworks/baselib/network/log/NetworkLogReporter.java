/*
 * Adapts the AsyncLogReporter delay hook onto the NETWORK async task manager, so delayed log work
 * runs as a queued network task.
 */
package com.bytedance.frameworks.baselib.network.log;

import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTask;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskManager;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskType;
import com.bytedance.retrofit2.AsyncLogReporter;

import org.jetbrains.annotations.NotNull;

public class NetworkLogReporter implements AsyncLogReporter {

    @Override public void postDelayed(@NotNull final Runnable runnable, long millis) {
        // millis is handed to the task as its first constructor argument, and the wrapped runnable
        // runs inside the task's run.
        NetworkAsyncTaskManager.inst(NetworkAsyncTaskType.NETWORK).postTask(new NetworkAsyncTask(millis, 0) {
            @Override public void run() {
                runnable.run();
            }
        });
    }

}
