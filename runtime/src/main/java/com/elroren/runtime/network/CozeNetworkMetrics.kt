/*
 * Holds optional timing, size and connection details for one network request. Every field defaults
 * to null, so a caller fills in only what it measured, and an unknown value stays distinct from
 * zero.
 */
package com.elroren.runtime.network

data class CozeNetworkMetrics(
    val requestStartMillis: Long? = null,
    val requestEndMillis: Long? = null,
    val dnsMillis: Long? = null,
    val connectMillis: Long? = null,
    val sslMillis: Long? = null,
    val sendMillis: Long? = null,
    val ttfbMillis: Long? = null,
    val receiveMillis: Long? = null,
    val requestBytes: Long? = null,
    val responseBytes: Long? = null,
    val protocol: String? = null,
    val socketReused: Boolean? = null,
    val remoteIp: String? = null,
    val platformErrorCode: Int? = null,
)
