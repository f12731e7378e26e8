// Stand-in for the network library's cookie switches (com.bytedance.frameworks.baselib.network.config.TTCookieConfig),
// which come from the server's network config: none arrives here, so the cookie init v2, cookie event reports and the
// raw WebView cookie sync stay off (the sync's retry period and delay are none).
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

    public static boolean isRawCookieSyncDisabled() {
        return true;
    }

    public static boolean isDisableCookieMgrWrap() {
        return false;
    }

    public static long getRawCookieSyncFailRetryPeriodS() {
        return 0;
    }

    public static long getRawCookieSyncDelayMs() {
        return 0;
    }
}
