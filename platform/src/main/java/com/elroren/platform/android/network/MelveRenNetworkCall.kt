/*
 * Wraps an already built Call<TypedInput> so that it can be run, cancelled and inspected through
 * AndroidNetworkCall. execute() maps either the response or a recognised HTTP error into an
 * AndroidNetworkResponse, and cancel and isCanceled delegate to the same Call.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.ttnet.http.HttpRequestInfo
import com.elroren.runtime.network.CozeNetworkTrace

/**
 * The factory hands over the Call unexecuted, and this class runs it at most through execute().
 * The requestId is copied into every trace.
 */
internal class MelveRenNetworkCall(
    private val call: Call<TypedInput>,
    private val requestId: String?,
) : AndroidNetworkCall {
    override fun execute(): AndroidNetworkResponse {
        val response = try {
            call.execute()
        } catch (error: Throwable) {
            // Unrecognised failures propagate unchanged, while recognised HTTP errors give a
            // response without headers or metrics.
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
        val httpRequestInfo = rawResponse.extraInfo as? HttpRequestInfo
        // Headers here are read from the raw response.
        val headers = rawResponse.headers.toHeaderMap()
        // A response that reaches this point without an exception still streams its error body
        // when it is unsuccessful, so callers always see the payload that matches the status.
        val body = if (response.isSuccessful) response.body() else response.errorBody()
        return AndroidNetworkResponse(
            statusCode = rawResponse.status,
            headers = headers,
            body = body?.`in`(),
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
}
