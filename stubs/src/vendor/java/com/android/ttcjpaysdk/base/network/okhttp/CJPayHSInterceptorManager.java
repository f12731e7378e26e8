// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.okhttp.CJPayHSInterceptorManager: the okhttp
// interceptors that CJPayHSHttpProvider adds to its client (the list a host fills before the first request).
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class CJPayHSInterceptorManager {
    private static final List<Interceptor> OK_HTTP_INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static List<Interceptor> getOKHttpInterceptors() {
        return OK_HTTP_INTERCEPTORS;
    }
}
