/*
 * Snapshot of one session's playback, optionally naming a control command alongside a position
 * that defaults to 0 ms and a speed that defaults to 1.
 */
package com.elroren.runtime.media

data class CozeMediaSessionState(
    val sessionId: String,
    val isPlaying: Boolean,
    val currentPositionMillis: Long,
    val durationMillis: Long? = null,
    val isEnded: Boolean = false,
    val controlCommand: CozeMediaControlCommand? = null,
    val controlPositionMillis: Long = 0L,
    val controlSpeed: Float = 1f,
)
