/*
 * Contract for the app-wide player shared by audio cards. It exposes state about the single active
 * source, identified by activeKey, plus commands to prepare, play, seek, pause, stop and set
 * speed. Surface visibility, completed count and the visibility callback have defaults, so
 * implementations may skip them.
 */
package com.elroren.ui.components.audio

import androidx.compose.runtime.Stable

/**
 * App 层提供的全局音频播放代理。
 */
@Stable
interface CozeGlobalAudioPlayback {
    val activeKey: String?
    val activeSource: CozeGlobalAudioSource?
    val activeSourceSurfaceVisible: Boolean
        get() = false
    val title: String
    val isPlaying: Boolean
    val isLoading: Boolean
    val progress: Float
    val currentPositionMillis: Long
    val durationMillis: Long
    val playbackErrorCount: Int
    val completedPlaybackCount: Int
        get() = 0
    val playbackSpeed: Float
    val hasPlaybackSession: Boolean
    val isAvailable: Boolean

    fun prepare(source: CozeGlobalAudioSource)
    fun onSourceSurfaceVisibilityChanged(sourceKey: String, visible: Boolean) = Unit
    fun play(source: CozeGlobalAudioSource): Boolean
    fun seekToAndPlay(source: CozeGlobalAudioSource, positionMillis: Long): Boolean
    fun resume(): Boolean
    fun setPlaybackSpeed(speed: Float)
    fun pause()
    fun stop()
    fun seekTo(positionMillis: Long)
}
