/*
 * Defines the small playback surface used by audio components; isLoading and
 * completedPlaybackCount default to false and 0, and seekToAndPlay seeks first and then returns
 * play()'s result.
 */
package com.elroren.ui.components.audio

/**
 * Small playback surface for audio components.
 */
interface CozeAudioPlayer {
    val isAvailable: Boolean
    val isPlaying: Boolean
    val isLoading: Boolean get() = false
    val currentPositionMillis: Long
    val durationMillis: Long
    val progress: Float
    val playbackErrorCount: Int
    val completedPlaybackCount: Int get() = 0

    fun seekTo(positionMillis: Long)
    fun play(): Boolean
    fun pause()
    fun stop()
    fun setPlaybackSpeed(speed: Float)

    fun seekToAndPlay(positionMillis: Long): Boolean {
        seekTo(positionMillis)
        return play()
    }
}
