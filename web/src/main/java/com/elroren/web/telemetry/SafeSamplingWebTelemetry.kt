/*
 * Wraps another sink, rewriting each result code into a safe form and dropping most success-path
 * signals by a stable per-session bucket.
 */
package com.elroren.web.telemetry

/** 规范化低基数字段，并对成功路径事件做采样。 */
class SafeSamplingWebTelemetry(
    private val delegate: WebTelemetry,
    private val successSamplePercent: Int = 10,
) : WebTelemetry {
    init {
        require(successSamplePercent in 0..100) { "Success sample percent must be in 0..100" }
    }

    override fun record(event: WebTelemetryEvent) {
        val safeEvent = event.copy(resultCode = event.resultCode?.toSafeTelemetryCode())
        // Only buckets below the percentage keep sampled signals. At 10, bucket 37 is dropped and
        // bucket 4 is kept, while unsampled signals always pass.
        if (safeEvent.signal.sampledOnSuccess &&
            stableBucket(safeEvent.sessionIdHash) >= successSamplePercent
        ) {
            return
        }
        delegate.record(safeEvent)
    }

    private fun stableBucket(value: String): Int {
        var hash = 0
        value.forEach { character ->
            hash = 31 * hash + character.code
        }
        // Masking the sign bit keeps the bucket within 0..99 even after the hash overflows.
        return ((hash.toLong() and Int.MAX_VALUE.toLong()) % 100L).toInt()
    }
}
