/*
 * Turns an HTTP status into an exception with a message such as "HTTP 404", keeping the headers,
 * body and trace for the caller.
 */
package com.elroren.runtime.network

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

class CozeHttpStatusException(
    val statusCode: Int,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: ByteArray,
    val trace: CozeNetworkTrace,
) : Exception("HTTP $statusCode"), RuntimeErrorMetadataProvider {
    /**
     * Built afresh on each read, under the HTTP category, with the request id taken from the
     * trace.
     */
    override val errorMetadata: RuntimeErrorMetadata get() =
        RuntimeErrorMetadata(
            category = RuntimeErrorCategory.Http,
            requestId = trace.requestId,
        )
}
