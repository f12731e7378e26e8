/*
 * Immutable per-session counters and timings; every field defaults to zero, false or null.
 */
package com.elroren.voice.utils

data class SessionMetrics(
    val partialCount: Int = 0,
    val partialLastLen: Int = 0,
    val finalLen: Int = 0,
    val touchEndToFinalMs: Long? = null,
    val voiceActivityFired: Boolean = false,
)
