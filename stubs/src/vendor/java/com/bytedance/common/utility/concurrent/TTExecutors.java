// Stand-in for the common utility library's shared executors (com.bytedance.common.utility.concurrent.TTExecutors), not
// in the tree and not served by any registry: one shared scheduled pool on daemon threads.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class TTExecutors {
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1, runnable -> {
        Thread thread = new Thread(runnable, "tt-scheduled");
        thread.setDaemon(true);
        return thread;
    });

    private TTExecutors() {
    }

    public static ScheduledExecutorService getScheduledThreadPool() {
        return SCHEDULED;
    }
}
