// Stand-in for the vendor HTTP stack (com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** A response whose status the caller did not ask to handle itself. */
public class HttpResponseException extends IOException {
    private final int statusCode;
    private final String errorResponse;

    public HttpResponseException(int statusCode, String reason, String errorResponse) {
        super(statusCode + " " + (reason == null ? "" : reason));
        this.statusCode = statusCode;
        this.errorResponse = errorResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorResponse() {
        return errorResponse;
    }
}
