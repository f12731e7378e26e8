/*
 * A transport failure that carries optional platform and status codes, response headers and body,
 * and a trace. It reports itself to observability as a Transport error.
 */
package com.elroren.runtime.network

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

class CozeTransportException(
    message: String,
    val platformCode: Int? = null,
    val statusCode: Int? = null,
    val responseHeaders: Map<String, List<String>> = emptyMap(),
    val responseBody: ByteArray = ByteArray(0),
    val trace: CozeNetworkTrace = CozeNetworkTrace(),
    cause: Throwable? = null,
) : Exception(message, cause), RuntimeErrorMetadataProvider {
    /**
     * Built anew on every read, so it reflects the current trace; a null platformCode stays null,
     * while 429 becomes the string "429".
     */
    override val errorMetadata: RuntimeErrorMetadata
        get() = RuntimeErrorMetadata(
            category = RuntimeErrorCategory.Transport,
            platformCode = platformCode?.toString(),
            requestId = trace.requestId,
        )
}
