// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.client.Response), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;
import java.util.List;

public final class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final TypedInput body;
    private final Object extraInfo;

    public Response(String url, int status, String reason, List<Header> headers, TypedInput body, Object extraInfo) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
        this.extraInfo = extraInfo;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** The headers of that name (case-insensitive), in order. */
    public List<Header> headers(String name) {
        List<Header> matching = new java.util.ArrayList<>();
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                matching.add(header);
            }
        }
        return matching;
    }

    public TypedInput getBody() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }
}
