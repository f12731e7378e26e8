// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.Call), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();

    boolean isCanceled();

    /** Runs the call on a background thread and hands its response or failure to callback. */
    void enqueue(Callback<T> callback);
}
