/*
 * Holds one finished HTTP exchange: status code, headers, the whole body as bytes, a trace and
 * optional metrics. Equality and hashing are overridden because a data class would compare the
 * ByteArray by reference, so two responses with equal body bytes would not match.
 */
package com.elroren.runtime.network

data class CozeHttpResponse(
    val statusCode: Int,
    val headers: Map<String, List<String>> = emptyMap(),
    val body: ByteArray = ByteArray(0),
    val trace: CozeNetworkTrace = CozeNetworkTrace(),
    val metrics: CozeNetworkMetrics? = null,
) {
    // Compares the body by content rather than by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CozeHttpResponse) return false
        return statusCode == other.statusCode &&
            headers == other.headers &&
            body.contentEquals(other.body) &&
            trace == other.trace &&
            metrics == other.metrics
    }

    /**
     * Combines each field with the usual 31 multiplier, hashing the body by content to stay
     * consistent with equals; missing metrics add 0.
     */
    override fun hashCode(): Int {
        var result = statusCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.contentHashCode()
        result = 31 * result + trace.hashCode()
        result = 31 * result + (metrics?.hashCode() ?: 0)
        return result
    }
}
