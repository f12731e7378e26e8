package com.elroren.data.coding

/**
 * Snapshot of one sandbox network call; the status code, response body and error may each be null.
 */
data class SandboxNetworkDebugRecord(
    val endpointName: String,
    val method: String,
    val url: String,
    val requestBody: String,
    val statusCode: Int?,
    val responseBody: String?,
    val error: String?,
    val durationMillis: Long,
)
