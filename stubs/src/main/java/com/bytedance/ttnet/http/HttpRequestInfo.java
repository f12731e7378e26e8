// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.http.HttpRequestInfo), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;

/** Timing and size of one exchange as the transport measured it; -1 where it was not measured. */
public class HttpRequestInfo extends BaseHttpRequestInfo {
    public long requestStart = -1;
    public long requestEnd = -1;
    public long dnsTime = -1;
    public long connectTime = -1;
    public long sslTime = -1;
    public long sendTime = -1;
    public long ttfbMs = -1;
    public long receiveTime = -1;
    public long sentByteCount = -1;
    public long receivedByteCount = -1;
    public int httpClientType = 1;
    public boolean isSocketReused;
    public String remoteIp;
}
