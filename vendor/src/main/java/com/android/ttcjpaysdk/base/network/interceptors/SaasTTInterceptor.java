/*
 * Rewrites outgoing requests in the retrofit interceptor chain, based on a request-env header or,
 * when that header is absent, on a global environment check. intercept scans the headers for
 * caijing_saas_request_env. The first match decides whether the request is rebuilt with a new URL
 * and extra headers, rebuilt with extra headers only, or passed on unchanged. Without that header,
 * checkIsCaijingSaasEnv chooses between a full rebuild and passing the request through. Every path
 * calls chain.proceed once and returns its response.
 */
package com.android.ttcjpaysdk.base.network.interceptors;

import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.base.saas.CJPaySaasUtils;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 该拦截器用于拦截方式切换域名请求
 */
public class SaasTTInterceptor implements Interceptor {

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();

        List<Header> headerList = request.getHeaders();
        SsResponse response;

        // Only the first header with the env name counts, because the method returns inside the
        // loop; later duplicates are never examined.
        for (Header header : headerList) {
            if ("caijing_saas_request_env".equals(header.getName())) {
                if (CJPaySaasUtils.INSTANCE.isSaasRequest(header.getValue())) {
                    CJLogger.i("Saas", "SaasTTInterceptor check is isSaasRequest, url is " + request.getUrl());
                    // true also maps the URL through getSaasUrl, while the jsb branch below passes
                    // false, so its URL stays as sent and only headers are added.
                    response = chain.proceed(getSaasRequest(request, true));
                } else if (CJPaySaasUtils.INSTANCE.isSaasJsbRequest(header.getValue())) {
                    CJLogger.i("Saas", "SaasTTInterceptor check is isSaasJsbRequest, url is " + request.getUrl());
                    response = chain.proceed(getSaasRequest(request, false));
                } else {
                    CJLogger.i("Saas", "SaasTTInterceptor check is not saas request, url is " + request.getUrl());
                    response = chain.proceed(request);
                }
                return response;
            }
        }

        // 没有 saas 请求头时，按财经 saas 环境判断是否改写请求
        if (CJPaySaasUtils.INSTANCE.checkIsCaijingSaasEnv()) {
            CJLogger.i("Saas", "SaasTTInterceptor check is caijing sdk saas request, url is " + request.getUrl());
            response = chain.proceed(getSaasRequest(request, true));
            return response;
        } else {
            CJLogger.i("Saas", "SaasTTInterceptor check is not caijing sdk saas request, url is " + request.getUrl());
            response = chain.proceed(request);
        }

        return response;
    }

    /**
     * 对请求进行修改
     */
    private Request getSaasRequest(Request request, boolean isSaasRequest) {
        // Builds a new request instead of editing the original, and replaces the URL only when
        // isSaasRequest is true.
        String requestUrl = request.getUrl();
        if (isSaasRequest) {
            requestUrl = CJPaySaasUtils.INSTANCE.getSaasUrl(requestUrl);
        }

        List<Header> headers = new ArrayList<>();
        // The original headers come first and the getSaasHeaders entries are appended after them,
        // so a name present in both ends up in the list twice rather than being replaced.
        headers.addAll(request.getHeaders());

        Map<String, String> mapParams = CJPaySaasUtils.INSTANCE.getSaasHeaders();
        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            headers.add(new Header(entry.getKey(), entry.getValue()));
        }

        CJLogger.i("Saas", "SaasTTInterceptor send saas request, url is " + requestUrl);

        return request.newBuilder()
                .url(requestUrl)
                .headers(headers)
                .build();
    }
}
