// Stand-in for the network library's task queue kinds (com.bytedance.frameworks.baselib.network.asynctask.
// NetworkAsyncTaskType), not in the tree and not served by any registry: the queue its callers name.
package com.bytedance.frameworks.baselib.network.asynctask;

public enum NetworkAsyncTaskType {
    NETWORK
}
