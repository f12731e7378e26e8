/*
 * Adds auth headers to requests for api-host.example and its subdomains, preferring the local
 * debug web headers and otherwise falling back to the token from the provider.
 */
package com.elroren.core.network

import com.elroren.core.config.AndroidLocalDebugLoginConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为目标域名的请求注入本地调试 Web 头；没有时注入 x-Tt-Token。
 */
class RuntimeAuthHeadersInterceptor(
    private val xTtTokenProvider: () -> String?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        // For any other host, no headers are added.
        if (host != "api-host.example" && !host.endsWith(".api-host.example")) return chain.proceed(request)

        val builder = request.newBuilder()
        val webHeaders = AndroidLocalDebugLoginConfig.webHeadersForHost(host)
        if (webHeaders.isNotEmpty()) {
            // header replaces any existing value with the same name.
            webHeaders.forEach { (name, v) -> builder.header(name, v) }
        } else {
            // A null or blank token adds nothing, and the request proceeds without auth headers.
            val token = xTtTokenProvider()?.takeIf { it.isNotBlank() }
            if (token != null) {
                builder.header("x-Tt-Token", token)
                // sdk-version is only set together with the token.
                builder.header("sdk-version", "2")
            }
        }
        return chain.proceed(builder.build())
    }
}
