// Stand-in for the account SDK's com.bytedance.sdk.veaccount.network.TTResponse: status code, body and headers.
package com.bytedance.sdk.veaccount.network;

import java.util.List;

public final class TTResponse {
    private final int code;
    private final String body;
    private final List<TTHeader> headers;

    public TTResponse(int code, String body, List<TTHeader> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public List<TTHeader> getHeaders() {
        return headers;
    }
}
