// Stand-in for the network library's cookie switches (com.bytedance.frameworks.baselib.network.config.TTCookieConfig),
// which come from the server's network config: none arrives here, so the cookie init v2 and cookie event reports stay
// off.
package com.bytedance.frameworks.baselib.network.config;

public final class TTCookieConfig {
    private TTCookieConfig() {
    }

    public static boolean isCookieInitV2Enabled() {
        return false;
    }

    public static boolean isCookieEventReportEnabled() {
        return false;
    }
}
