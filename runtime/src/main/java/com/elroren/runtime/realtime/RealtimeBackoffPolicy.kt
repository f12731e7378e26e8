/*
 * Computes capped exponential reconnect delays with symmetric random jitter, and the init block
 * rejects settings that would break that arithmetic.
 */
package com.elroren.runtime.realtime

public data class RealtimeBackoffPolicy(
    val initialDelayMillis: Long,
    val maxDelayMillis: Long,
    val multiplier: Int,
    val jitterRatio: Double,
) {
    init {
        require(initialDelayMillis >= 0L) { "initialDelayMillis must not be negative" }
        require(maxDelayMillis >= initialDelayMillis) {
            "maxDelayMillis must be at least initialDelayMillis"
        }
        require(multiplier >= 1) { "multiplier must be at least one" }
        require(jitterRatio in 0.0..1.0) { "jitterRatio must be between zero and one" }
    }

    /**
     * Grows the delay consecutiveFailures - 1 times, so initial 1000, max 30000, multiplier 2 and
     * three failures gives 1000, 2000, 4000 before jitter.
     */
    internal fun delayMillis(consecutiveFailures: Int, randomValue: Double): Long {
        require(consecutiveFailures > 0) { "consecutiveFailures must be positive" }
        require(randomValue in 0.0..1.0 && !randomValue.isInfinite() && !randomValue.isNaN()) {
            "random must return a finite value between zero and one"
        }

        var nominalDelay = initialDelayMillis
        var remainingGrowths = consecutiveFailures - 1
        while (remainingGrowths > 0 && nominalDelay > 0L && nominalDelay < maxDelayMillis) {
            if (multiplier <= 1) break
            // Checking against maxDelayMillis / multiplier before multiplying keeps the product
            // from overflowing Long.
            nominalDelay = if (nominalDelay > maxDelayMillis / multiplier) {
                maxDelayMillis
            } else {
                (nominalDelay * multiplier).coerceAtMost(maxDelayMillis)
            }
            remainingGrowths -= 1
        }

        if (nominalDelay == 0L || jitterRatio == 0.0) return nominalDelay
        // Maps randomValue 0..1 onto a scale of 1 - jitterRatio to 1 + jitterRatio, so ratio 0.5
        // and random 0.25 turn 4000 into 3000.
        val scale = 1.0 + ((randomValue * 2.0 - 1.0) * jitterRatio)
        return (nominalDelay * scale).toLong().coerceIn(0L, maxDelayMillis)
    }
}
