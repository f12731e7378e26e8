// Stand-in for the network library's init timings (com.bytedance.frameworks.baselib.network.TTNetGlobalInitMetrics):
// the cookie manager's init start and end (System.nanoTime, 0 until set); nothing reports them here.
package com.bytedance.frameworks.baselib.network;

public final class TTNetGlobalInitMetrics {
    private static final TTNetGlobalInitMetrics INSTANCE = new TTNetGlobalInitMetrics();

    public volatile long initCookieManagerStart;
    public volatile long initCookieManagerEnd;

    private TTNetGlobalInitMetrics() {
    }

    public static TTNetGlobalInitMetrics inst() {
        return INSTANCE;
    }
}
