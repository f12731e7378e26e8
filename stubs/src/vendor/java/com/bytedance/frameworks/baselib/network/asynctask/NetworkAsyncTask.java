// Stand-in for the network library's delayed task (com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTask),
// not in the tree and not served by any registry: work that runs once, its delay in milliseconds after it is posted.
// The second value is not read (every caller passes 0).
package com.bytedance.frameworks.baselib.network.asynctask;

public abstract class NetworkAsyncTask implements Runnable {
    final long delayMillis;

    public NetworkAsyncTask(long delayMillis, long extra) {
        this.delayMillis = delayMillis;
    }
}
