/*
 * Every state getter first compares the global activeKey with this source's key, and reports
 * false, zero or the fallback duration when they differ. Pause, stop and seek are dropped unless
 * active, while play and seekToAndPlay always reach the global player. Requested speed is the only
 * local state.
 */
package com.elroren.ui.components.audio

import kotlin.ranges.coerceAtLeast

/**
 * 把单张音频卡片的 [CozeAudioPlayer] 契约，代理到全局音频播放器中对应当前源的状态。
 *
 * 这里不维护本地播放位置；只有当全局播放器当前正在播这条源时，
 * 才把 isPlaying/progress/loading 等状态转发给卡片。
 */
class CozeGlobalAudioPlayerProxy(
    private val playback: CozeGlobalAudioPlayback,
    private val source: CozeGlobalAudioSource,
) : CozeAudioPlayer {

    private val active: Boolean
        get() = playback.activeKey == source.key

    /**
     * Re-applied after each successful start, so a speed picked while another source plays takes
     * effect later.
     */
    private var requestedPlaybackSpeed: Float = 1f

    override val isAvailable: Boolean
        get() = source.url.isNotBlank()

    override val isPlaying: Boolean
        get() = active && playback.isPlaying

    override val isLoading: Boolean
        get() = active && playback.isLoading

    override val progress: Float
        get() = if (active) playback.progress else 0f

    override val currentPositionMillis: Long
        get() = if (active) playback.currentPositionMillis else 0L

    override val durationMillis: Long
        get() = if (active) {
            // A global duration of 0 or less, for example before the length is known, falls back
            // to fallbackDurationMillis.
            playback.durationMillis.takeIf { it > 0L } ?: source.fallbackDurationMillis
        } else {
            source.fallbackDurationMillis
        }

    override val playbackErrorCount: Int
        get() = if (active) playback.playbackErrorCount else 0

    override val completedPlaybackCount: Int
        get() = if (active) playback.completedPlaybackCount else 0

    override fun play(): Boolean {
        val played = playback.play(source)
        if (played) playback.setPlaybackSpeed(requestedPlaybackSpeed)
        return played
    }

    override fun pause() {
        if (active) playback.pause()
    }

    override fun stop() {
        if (active) playback.stop()
    }

    override fun seekTo(positionMillis: Long) {
        if (active) playback.seekTo(positionMillis)
    }

    override fun seekToAndPlay(positionMillis: Long): Boolean {
        // Unlike play, a blank URL is refused here, and a negative position such as -500 is sent
        // as 0.
        if (source.url.isBlank()) return false
        val played = playback.seekToAndPlay(source, positionMillis.coerceAtLeast(0L))
        if (played) playback.setPlaybackSpeed(requestedPlaybackSpeed)
        return played
    }

    override fun setPlaybackSpeed(speed: Float) {
        // NaN, infinite, zero or negative speeds are ignored and the previous value is kept.
        if (!speed.isFinite() || speed <= 0f) return
        requestedPlaybackSpeed = speed
        if (active) playback.setPlaybackSpeed(speed)
    }
}
