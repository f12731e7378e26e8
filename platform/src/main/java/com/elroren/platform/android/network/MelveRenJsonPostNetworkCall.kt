/*
 * Turns a text POST into a call on the library's generic INetworkApi service and maps its outcome
 * to an AndroidNetworkResponse. The constructor splits the URL into an endpoint, a path and query
 * parameters, creates the service for that endpoint and builds one Call<String>. execute() runs
 * that Call synchronously, cancel() acts on it, and isCanceled reads from it. An HTTP error
 * recognised by httpResponseExceptionOrNull becomes a response, and any other failure is rethrown.
 */
package com.elroren.platform.android.network

import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedString
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.http.HttpRequestInfo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.elroren.runtime.network.CozeNetworkTrace

/**
 * Sends a JSON text POST through the MelveRen service interface instead of the raw service. The call
 * is built in the constructor, so a service that cannot be created fails construction, not
 * execute().
 */
internal class MelveRenJsonPostNetworkCall(
    url: String,
    headers: Map<String, String>,
    body: String,
    private val requestId: String?,
) : AndroidNetworkCall {
    /**
     * execute, cancel and isCanceled all act on this single Call, so cancelling one instance stops
     * only its own request.
     */
    private val call = createCall(
        url = url,
        headers = headers,
        body = body,
    )

    override fun execute(): AndroidNetworkResponse {
        val response = try {
            call.execute()
        } catch (error: Throwable) {
            // Only errors that httpResponseExceptionOrNull recognises are turned into a response,
            // which carries the status and error text but no headers, no metrics and only the
            // requestId in its trace.
            val httpError = error.httpResponseExceptionOrNull() ?: throw error
            return AndroidNetworkResponse(
                statusCode = httpError.statusCode,
                headers = emptyMap(),
                body = httpError.errorResponse?.byteInputStream(),
                trace = CozeNetworkTrace(requestId = requestId),
                metrics = null,
            )
        }

        val rawResponse = response.raw()
        // Metrics come only from an HttpRequestInfo in extraInfo, and any other type leaves
        // metrics null.
        val httpRequestInfo = rawResponse.extraInfo as? HttpRequestInfo
        // The log id is the first value of the first header named x-tt-logid in any letter case,
        // so "X-TT-LOGID: abc" gives "abc", and a response without that header gives null.
        val headers = response.headers().toHeaderMap()
        return AndroidNetworkResponse(
            statusCode = rawResponse.status,
            headers = headers,
            body = response.body()?.byteInputStream(),
            trace = CozeNetworkTrace(
                requestId = requestId,
                logId = headers.entries
                    .firstOrNull { it.key.equals("x-tt-logid", ignoreCase = true) }
                    ?.value
                    ?.firstOrNull(),
                resolvedUrl = rawResponse.url,
            ),
            metrics = httpRequestInfo?.toMetrics(),
        )
    }

    override fun cancel() {
        call.cancel()
    }

    override val isCanceled: Boolean
        get() = call.isCanceled

    @Suppress("DEPRECATION")
    private fun createCall(
        url: String,
        headers: Map<String, String>,
        body: String,
    ): Call<String> {
        val params = linkedMapOf<String, String>()
        // parseUrl fills params with the query parameters and returns a pair: the first element is
        // used as the service endpoint, and the second is the path passed to postBody together
        // with params.
        val endpointAndPath = UrlUtils.parseUrl(url, params)
        // A null service makes the constructor throw IllegalArgumentException with this message.
        val retrofit = requireNotNull(
            RetrofitUtils.createSsService(
                endpointAndPath.first,
                INetworkApi::class.java,
            ),
        ) {
            "Unable to create MelveRen JSON service for ${endpointAndPath.first}"
        }

        // The body is sent as TypedString text, and each header map entry becomes one Header.
        return retrofit.postBody(
            Int.MAX_VALUE,
            endpointAndPath.second,
            params,
            TypedString(body),
            headers.map { (key, value) -> Header(key, value) },
        )
    }
}
