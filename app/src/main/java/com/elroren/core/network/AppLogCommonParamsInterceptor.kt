/*
 * Rewrites each outgoing request's URL so it carries the AppLog common parameters, then passes the
 * request on down the chain.
 */
package com.elroren.core.network

import com.elroren.core.platform.account.AppLogHelper
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * AppLog 公共参数 OKHttp 拦截器。
 *
 * 拦截请求并追加 AppLog 公共参数到 URL。
 */
class AppLogCommonParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlWithParams = AppLogHelper.addNetCommonParams(request.url.toString(), true)
        // If the rewritten string does not parse as an HttpUrl, the original request goes out
        // unchanged; AppLogHelper also hands back the input URL before init or on error.
        val finalUrl = urlWithParams.toHttpUrlOrNull()
        val newRequest = if (finalUrl != null) {
            request.newBuilder().url(finalUrl).build()
        } else {
            request
        }
        return chain.proceed(newRequest)
    }
}
