/*
 * Keeps a transport failure's details and converts them into a CozeTransportException bound to a
 * caller-supplied trace.
 */
package com.elroren.runtime.network

internal data class ByteKmpTransportErrorSnapshot(
    val message: String,
    val platformCode: Int?,
    val statusCode: Int?,
    val responseHeaders: List<Pair<String, String>>,
    val responseBody: ByteArray,
    val requestLog: String?,
) {
    fun toCozeTransportException(trace: CozeNetworkTrace): CozeTransportException {
        // The trace is copied with this snapshot's request log, and a null requestLog keeps the
        // trace's own value.
        return CozeTransportException(
            message = message,
            platformCode = platformCode,
            statusCode = statusCode,
            responseHeaders = responseHeaders.groupByteKmpHeaders(),
            responseBody = responseBody,
            trace = trace.copy(requestLog = requestLog ?: trace.requestLog),
        )
    }
}
