// Stand-in for the vendor performance-monitoring SDK's start listener (com.bytedance.apm.listener.IApmStartListener),
// not in the tree and not served by any registry.
package com.bytedance.apm.listener;

public interface IApmStartListener {
    void onStartComplete();

    void onReady();
}
