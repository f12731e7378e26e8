// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.utils.RetrofitUtils), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    /** A service of the given type against endpoint, sent through the stand-in transport. */
    public static <T> T createSsService(String endpoint, Class<T> service) {
        return getSsRetrofit(endpoint).create(service);
    }

    /** A Retrofit against endpoint over the stand-in transport. */
    public static Retrofit getSsRetrofit(String endpoint) {
        return new Retrofit.Builder()
            .setEndpoint(endpoint)
            .client(SsRetrofitClient::new)
            .httpExecutor(new SsHttpExecutor())
            .addInterceptor(new SsInterceptor())
            .build();
    }
}
