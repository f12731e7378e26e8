// Stand-in for the vendor HTTP stack's per-request options (com.bytedance.frameworks.baselib.network.http.BaseRequestContext),
// not in the tree and not served by any registry; timeouts are in milliseconds and 0 means unset; bypassCookie keeps the
// request's cookies out of the cookie handler.
package com.bytedance.frameworks.baselib.network.http;

public class BaseRequestContext {
    public boolean force_handle_response;
    public boolean followRedirectInternal = true;
    public long timeout_connect;
    public long timeout_read;
    public boolean bypassCookie;
}
