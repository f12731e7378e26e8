/*
 * Immutable snapshot of playback values, defaulting to stopped, not loading, zero positions and
 * zero counts.
 */
package com.elroren.ui.components.audio

internal data class CozeAudioPlayerState(
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val currentPositionMillis: Long = 0L,
    val durationMillis: Long = 0L,
    val playbackErrorCount: Int = 0,
    val completedPlaybackCount: Int = 0,
    val ended: Boolean = false,
)
