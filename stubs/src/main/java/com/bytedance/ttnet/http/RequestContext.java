// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.http.RequestContext), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

/** Per-request transport options; timeouts are in milliseconds and 0 means unset. */
public class RequestContext extends BaseRequestContext {
    public long protect_timeout;
    public long socket_connect_timeout;
    public long socket_read_timeout;
    public long socket_write_timeout;
}
