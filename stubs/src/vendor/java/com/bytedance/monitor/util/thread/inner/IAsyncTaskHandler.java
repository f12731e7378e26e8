// Stand-in for the vendor monitor SDK's task handler contract (com.bytedance.monitor.util.thread.inner.
// IAsyncTaskHandler), not in the tree and not served by any registry: the members its handler thread implements.
package com.bytedance.monitor.util.thread.inner;

import com.bytedance.monitor.util.thread.TaskRunnable;
import com.bytedance.monitor.util.thread.ThreadLogListener;

public interface IAsyncTaskHandler {
    boolean isPending(TaskRunnable runnable);

    void post(TaskRunnable worker);

    void postDelayed(TaskRunnable worker, long delayMillis);

    void release();

    void removeTask(TaskRunnable worker);

    void scheduleWithFixedDelay(TaskRunnable worker, long initialDelay, long delay);

    void setThreadLogListener(ThreadLogListener listener);
}
