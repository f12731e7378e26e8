// Stand-in for the network library's task queues (com.bytedance.frameworks.baselib.network.asynctask.
// NetworkAsyncTaskManager), not in the tree and not served by any registry: one daemon thread per kind runs the posted
// tasks after their delays.
package com.bytedance.frameworks.baselib.network.asynctask;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkAsyncTaskManager {
    private static final Map<NetworkAsyncTaskType, NetworkAsyncTaskManager> MANAGERS =
            new EnumMap<>(NetworkAsyncTaskType.class);

    private final ScheduledExecutorService executor;

    private NetworkAsyncTaskManager(NetworkAsyncTaskType type) {
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "network-async-" + type.name().toLowerCase());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized NetworkAsyncTaskManager inst(NetworkAsyncTaskType type) {
        return MANAGERS.computeIfAbsent(type, NetworkAsyncTaskManager::new);
    }

    public void postTask(NetworkAsyncTask task) {
        executor.schedule(task, Math.max(0, task.delayMillis), TimeUnit.MILLISECONDS);
    }
}
