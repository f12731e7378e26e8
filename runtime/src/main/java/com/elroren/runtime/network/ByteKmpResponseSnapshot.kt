/*
 * Holds a captured HTTP result in raw form and turns it into a CozeHttpResponse, or throws its
 * recorded transport error.
 */
package com.elroren.runtime.network

internal data class ByteKmpResponseSnapshot(
    val statusCode: Int,
    val headers: List<Pair<String, String>>,
    val body: ByteArray,
    val trace: CozeNetworkTrace,
    val metrics: CozeNetworkMetrics?,
    val transportError: ByteKmpTransportErrorSnapshot? = null,
) {
    @Throws(CozeTransportException::class)
    fun toCozeResponse(): CozeHttpResponse {
        // A recorded transport error wins, so status, headers and body are ignored and the
        // exception carries this snapshot's trace.
        transportError?.let { throw it.toCozeTransportException(trace) }
        return CozeHttpResponse(
            statusCode = statusCode,
            headers = headers.groupByteKmpHeaders(),
            body = body,
            trace = trace,
            metrics = metrics,
        )
    }
}
