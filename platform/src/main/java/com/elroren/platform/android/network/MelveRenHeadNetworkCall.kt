/*
 * Runs a Void call and turns the outcome into an AndroidNetworkResponse that never carries a body.
 * A thrown error that maps to an HTTP response exception becomes a response with that status and
 * no headers or metrics; any other error is rethrown. On success, the status, headers, resolved
 * URL and metrics come from the raw response, and the log id comes from its first x-tt-logid
 * header, matched case-insensitively.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.Call
import com.bytedance.ttnet.http.HttpRequestInfo
import com.elroren.runtime.network.CozeNetworkTrace

internal class MelveRenHeadNetworkCall(
    private val call: Call<Void>,
    private val requestId: String?,
) : AndroidNetworkCall {
    override fun execute(): AndroidNetworkResponse {
        val response = try {
            call.execute()
        } catch (error: Throwable) {
            val httpError = error.httpResponseExceptionOrNull() ?: throw error
            return AndroidNetworkResponse(
                statusCode = httpError.statusCode,
                headers = emptyMap(),
                body = null,
                trace = CozeNetworkTrace(
                    requestId = requestId,
                ),
                metrics = null,
            )
        }
        val raw = response.raw()
        // Metrics stay null unless the raw extra info is an HttpRequestInfo.
        val requestInfo = raw.extraInfo as? HttpRequestInfo
        val headers = raw.headers.toHeaderMap()
        return AndroidNetworkResponse(
            statusCode = raw.status,
            headers = headers,
            body = null,
            trace = CozeNetworkTrace(
                requestId = requestId,
                logId = headers.entries.firstOrNull {
                    it.key.equals("x-tt-logid", ignoreCase = true)
                }?.value?.firstOrNull(),
                resolvedUrl = raw.url,
            ),
            metrics = requestInfo?.toMetrics(),
        )
    }

    override fun cancel() {
        call.cancel()
    }

    override val isCanceled: Boolean get() = call.isCanceled
}
