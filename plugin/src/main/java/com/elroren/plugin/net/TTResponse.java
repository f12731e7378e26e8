package com.elroren.plugin.net;

import java.util.List;

/**
 * MelveRenAdapter's answer: the HTTP status (-1 without a raw response), the body and the headers.
 */
public class TTResponse {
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

    public boolean isSuccessful() {
        return code >= 200 && code <= 299;
    }
}
