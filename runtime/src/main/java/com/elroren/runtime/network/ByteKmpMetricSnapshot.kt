/*
 * Holds the timing phases, byte count and protocol of one network request, and converts them into
 * the runtime's CozeNetworkMetrics.
 */
package com.elroren.runtime.network

internal data class ByteKmpMetricSnapshot(
    val requestStartMillis: Long,
    val requestEndMillis: Long,
    val dnsMillis: Int,
    val connectMillis: Int,
    val sslMillis: Int,
    val sendMillis: Int,
    val ttfbMillis: Int,
    val receiveMillis: Int,
    val responseBytes: Long,
    val protocol: String,
) {
    /**
     * Each timing and the byte count pass through validLong before being copied, while protocol is
     * passed on unchanged.
     */
    fun toCozeMetrics(): CozeNetworkMetrics {
        return CozeNetworkMetrics(
            requestStartMillis = requestStartMillis.validLong(),
            requestEndMillis = requestEndMillis.validLong(),
            dnsMillis = dnsMillis.validLong(),
            connectMillis = connectMillis.validLong(),
            sslMillis = sslMillis.validLong(),
            sendMillis = sendMillis.validLong(),
            ttfbMillis = ttfbMillis.validLong(),
            receiveMillis = receiveMillis.validLong(),
            responseBytes = responseBytes.validLong(),
            protocol = protocol,
        )
    }
}
