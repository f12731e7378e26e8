// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.Call), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();

    boolean isCanceled();

    /** Runs the call on a new background thread and hands its response or failure to callback. */
    default void enqueue(Callback<T> callback) {
        Thread thread = new Thread(() -> {
            SsResponse<T> response;
            try {
                response = execute();
            } catch (Throwable error) {
                callback.onFailure(this, error);
                return;
            }
            callback.onResponse(this, response);
        }, "ss-call");
        thread.setDaemon(true);
        thread.start();
    }
}
