/*
 * Bit flags for request types; each except NORMAL (0) is a distinct power of two, so flags combine
 * with | and are tested with &, e.g. WEBVIEW_REQUEST | DOWNLOAD_REQ = 1 | 8 = 9.
 */
package com.bytedance.retrofit2.melveren;

public class TTRequestTypeFlag {
    public final static int NORMAL = 0;
    public final static int WEBVIEW_REQUEST = 1;
    public final static int ENABLE_EARLY_DATA = 1 << 2;
    public final static int NATIVE_REQ = 1 << 4;
    public final static int WEBSOCKET_REQ = 1 << 9;
    public final static int INTERNAL_RETRY_PROCEDURE = 1 << 7;

    public final static int IS_INTERNAL_REQ = 1 << 8;

    /**
     * The two DNS query types use separate bits, so both can be set at once.
     */
    public final static int DNS_QUERY_TYPE_A = 1 << 5;
    public final static int DNS_QUERY_TYPE_AAAA = 1 << 6;

    public final static int DOWNLOAD_REQ = 1 << 3;

    public final static int BYPASS_INTERCEPTOR = 1 << 10;

    @Deprecated
    public final static int DO_NOT_SEND_COOKIE = 1 << 1;

    @Deprecated
    public final static int BYPASS_DP = 1 << 12;

    @Deprecated
    public final static int PURE_REQUEST = 1 << 11;

    @Deprecated
    public final static int USE_CUSTOM_INTERCEPTOR = 1 << 13;
}
