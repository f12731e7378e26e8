/*
 * Carries one request's endpoint, method, URL and body, its duration in milliseconds, and a
 * nullable response status, response body and failure text.
 */
package com.elroren.api.adapter

data class BamNetworkDebugRecord(
    val endpoint: String,
    val method: String,
    val url: String,
    val requestBody: String,
    val responseStatus: Int?,
    val responseBody: String?,
    val failure: String?,
    val durationMs: Long,
)
