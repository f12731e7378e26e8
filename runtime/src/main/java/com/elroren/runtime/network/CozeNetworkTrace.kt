package com.elroren.runtime.network

/**
 * Holds five optional request-tracing strings; toCozeTransportException copies it to fill in
 * requestId.
 */
public data class CozeNetworkTrace(
    val requestId: String? = null,
    val logId: String? = null,
    val resolvedUrl: String? = null,
    val requestLog: String? = null,
    val traceId: String? = null,
)
