package com.elroren.runtime.stability

/**
 * HTTP event recorded for stability telemetry.
 *
 * Raw request and response body bytes are not stored.
 */
data class StabilityHttpEvent(
    val url: String,
    val method: String,
    val statusCode: Int? = null,
    val durationMillis: Long,
    val requestTimestampMillis: Long,
    val responseTimestampMillis: Long,
    val identitySnapshot: StabilityIdentitySnapshot,
    val pageSnapshot: StabilityPageSnapshot?,
    val requestHeaders: Map<String, String> = emptyMap(),
    val responseHeaders: Map<String, String> = emptyMap(),
    val outcome: StabilityHttpOutcome,
    val isCustomError: Boolean = false,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
    val traceId: String? = null,
    val requestId: String? = null,
    val logId: String? = null,
    val actionId: String? = null,
    val operationId: String? = null,
    val requestBytes: Long? = null,
    val responseBytes: Long? = null,
    val protocol: String? = null,
)
