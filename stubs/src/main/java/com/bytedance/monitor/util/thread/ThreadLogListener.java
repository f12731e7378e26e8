// Stand-in for the vendor monitor SDK's thread log hook (com.bytedance.monitor.util.thread.ThreadLogListener), not in
// the tree and not served by any registry: whether debug lines are wanted, and a worker thread's errors.
package com.bytedance.monitor.util.thread;

public interface ThreadLogListener {
    boolean isDebug();

    void onError(String threadName, String message);
}
