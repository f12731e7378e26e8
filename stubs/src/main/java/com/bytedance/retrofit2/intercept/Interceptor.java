// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.intercept.Interceptor), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request) throws Exception;
    }
}
