// Stand-in for the vendor HTTP stack's SSE callback (com.bytedance.retrofit2.sse.SseEventCallback): each event with the
// response headers (SseMessageParser's events), then the end of the stream or its failure, with the request's metrics.
package com.bytedance.retrofit2.sse;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public interface SseEventCallback {
    void onSseMessage(SseMessageParser.SseEvent event, List<Header> headers);

    void onSseSuccess(SseMetrics metrics);

    void onSseFailure(Throwable error, SseMetrics metrics);
}
