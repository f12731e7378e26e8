package com.elroren.api.adapter

/**
 * Nullable status, body and error let a record describe a request without a response.
 */
data class BamNetworkDebugRecord(
    val endpointName: String,
    val method: String,
    val url: String,
    val requestBody: String,
    val statusCode: Int?,
    val responseBody: String?,
    val error: String?,
    val durationMillis: Long,
)
