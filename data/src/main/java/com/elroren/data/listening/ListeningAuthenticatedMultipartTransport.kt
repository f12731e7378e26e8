/*
 * Sends a multipart POST through the network service for listening uploads, and refuses to start
 * unless network access is currently allowed. Each call reads the default headers and query fresh
 * from the supplied lambdas, drops a fixed set of header names, adds an "Agw-Js-Conv" header and
 * wraps the parts as the body. All four timeouts share one upload limit, and the request context
 * marks the call as account-scoped and non-idempotent.
 */
package com.elroren.data.listening

import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency

class ListeningAuthenticatedMultipartTransport(
    private val networkService: CozeNetworkService,
    private val defaultHeaders: () -> Map<String, String>,
    private val isNetworkAllowed: () -> Boolean,
    private val defaultQuery: () -> Map<String, String> = { emptyMap() },
) {
    suspend fun execute(
        operation: String,
        url: String,
        parts: List<CozeHttpMultipartPart>,
    ): CozeHttpResponse {
        // When access is not allowed, check throws IllegalStateException and no request is built
        // or sent.
        check(isNetworkAllowed()) { "用户尚未允许网络访问" }
        // The extra header is added after filtering, so it replaces a default with the exact same
        // key; a default spelled in different case would stay alongside it.
        return networkService.execute(
            CozeHttpRequest(
                url = url,
                method = CozeHttpMethod.POST,
                headers = defaultHeaders()
                    .filterKeys(::isSafeForwardedHeader)
                    .plus("Agw-Js-Conv" to "str"),
                query = defaultQuery().map { (name, value) ->
                    CozeHttpQueryParameter(name, value)
                },
                body = CozeHttpBody.Multipart(parts = parts),
                timeouts = CozeNetworkTimeouts(
                    connectMillis = UPLOAD_TIMEOUT_MILLIS,
                    readMillis = UPLOAD_TIMEOUT_MILLIS,
                    writeMillis = UPLOAD_TIMEOUT_MILLIS,
                    callMillis = UPLOAD_TIMEOUT_MILLIS,
                ),
                context = CozeRequestContext(
                    endpointName = operation,
                    scene = "listening_upload",
                    accountScoped = true,
                    idempotency = CozeRequestIdempotency.NON_IDEMPOTENT,
                ),
            ),
        )
    }

    // Case is ignored, so "cookie" or "HOST" are dropped just like their canonical spellings;
    // every other default header is forwarded unchanged.
    private fun isSafeForwardedHeader(header: String): Boolean {
        return !header.equals("Cookie", ignoreCase = true) &&
            !header.equals("x-Tt-Token", ignoreCase = true) &&
            !header.equals("sdk-version", ignoreCase = true) &&
            !header.equals("Content-Type", ignoreCase = true) &&
            !header.equals("Content-Length", ignoreCase = true) &&
            !header.equals("Host", ignoreCase = true)
    }

    private companion object {
        /**
         * One minute, applied to connect, read, write and the whole call alike.
         */
        const val UPLOAD_TIMEOUT_MILLIS = 60_000L
    }
}
