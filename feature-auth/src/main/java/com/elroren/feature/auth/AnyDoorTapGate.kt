package com.elroren.feature.auth

/**
 * Counts consecutive taps and reports when [tapCountThreshold] taps arrive
 * with no gap longer than [tapTimeoutMillis] between them.
 */
internal class AnyDoorTapGate(
    private val tapCountThreshold: Int = 5,
    private val tapTimeoutMillis: Long = 3_000L,
) {
    private var tapCount = 0
    private var lastTapAtMillis = 0L

    fun recordTap(nowMillis: Long): Boolean {
        // A gap equal to tapTimeoutMillis still continues the run.
        if (nowMillis - lastTapAtMillis > tapTimeoutMillis) {
            tapCount = 0
        }
        lastTapAtMillis = nowMillis
        tapCount += 1
        if (tapCount < tapCountThreshold) {
            return false
        }
        // Reset so another report needs a full new run.
        tapCount = 0
        return true
    }
}
