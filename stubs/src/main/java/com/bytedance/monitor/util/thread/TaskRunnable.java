// Stand-in for the vendor monitor SDK's task type (com.bytedance.monitor.util.thread.TaskRunnable), not in the tree and
// not served by any registry: a runnable with a name.
package com.bytedance.monitor.util.thread;

public interface TaskRunnable extends Runnable {
    String getTaskName();
}
