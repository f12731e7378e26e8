// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.retrofit.SsInterceptor), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

/** The transport's own interceptor; this stand-in adds nothing and passes the request on. */
public class SsInterceptor implements Interceptor {
    @Override
    public SsResponse<?> intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
