/*
 * Holds one request: URL, method, headers, an optional body, a RequestContext and a
 * KmpRequestMetrics. The secondary constructors fill in a fresh context and/or metrics when the
 * caller leaves them out. newBuilder() passes this request to RequestBuilder.
 */
package com.bytedance.kmp.network.requet

import com.bytedance.kmp.network.KmpRequestMetrics

class Request(
    val url: String,
    val method: String,
    val headers: Map<String, String>,
    val body: RequestBody?,
    val reqContext: RequestContext,
    val kmpRequestMetrics: KmpRequestMetrics = KmpRequestMetrics(),
) {
    constructor(
        url: String,
        method: String,
        headers: Map<String, String>,
        body: RequestBody?,
    ) : this(url, method, headers, body, RequestContext())

    constructor(
        url: String,
        method: String,
        headers: Map<String, String>,
        body: RequestBody?,
        reqContext: RequestContext,
    ) : this(url, method, headers, body, reqContext, KmpRequestMetrics())

    fun newBuilder(): RequestBuilder = RequestBuilder(this)
}
