// Stand-in for the network library's URL dispatcher (com.bytedance.frameworks.baselib.network.http.ok3.impl.
// urldispatcher.URLDispatcher), not in the tree and not served by any registry: its dispatch delay comes from the
// server's network config, and none arrives here, so dispatch delay is off and no path is delayed.
package com.bytedance.frameworks.baselib.network.http.ok3.impl.urldispatcher;

public final class URLDispatcher {
    private static final URLDispatcher INSTANCE = new URLDispatcher();

    private URLDispatcher() {
    }

    public static URLDispatcher inst() {
        return INSTANCE;
    }

    public boolean isDispatchDelayEnabled() {
        return false;
    }

    public int getDelayResult(String path, String host) {
        return 0;
    }
}
