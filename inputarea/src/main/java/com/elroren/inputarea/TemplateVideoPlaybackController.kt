/*
 * Holds Compose-observable playback state for a template video and forwards toggle and seek
 * requests to callbacks that a player installs through bind. The player pushes its state in
 * through update, and unbind clears the callbacks and resets that state.
 */
package com.elroren.inputarea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TemplateVideoPlaybackController {
    private var togglePlayback: (() -> Unit)? = null
    private var seekPlayback: ((Float) -> Unit)? = null

    var isPlaying by mutableStateOf(false)
        private set

    var currentTimeMillis by mutableStateOf(0L)
        private set

    var durationMillis by mutableStateOf(0L)
        private set

    /**
     * Fraction of the video played, clamped to 0..1; for example, 3000 of 12000 ms gives 0.25, and
     * a zero duration gives 0 instead of dividing by zero.
     */
    val progress: Float
        get() = if (durationMillis > 0L) {
            (currentTimeMillis.toFloat() / durationMillis.toFloat()).coerceIn(0f, 1f)
        } else {
            0f
        }

    // Returns null when no playback is bound.
    fun togglePlay(): Unit? = togglePlayback?.invoke()

    /**
     * Clamps before forwarding, so seekTo(1.4f) passes 1f; like togglePlay, it returns null while
     * unbound.
     */
    fun seekTo(progress: Float): Unit? = seekPlayback?.invoke(progress.coerceIn(0f, 1f))

    fun bind(
        toggle: () -> Unit,
        seek: (Float) -> Unit
    ) {
        this.togglePlayback = toggle
        this.seekPlayback = seek
    }

    fun update(
        isPlaying: Boolean,
        currentTimeMillis: Long,
        durationMillis: Long
    ) {
        this.isPlaying = isPlaying
        // Negative reported times are stored as 0.
        this.currentTimeMillis = currentTimeMillis.coerceAtLeast(0L)
        this.durationMillis = durationMillis.coerceAtLeast(0L)
    }

    fun unbind() {
        togglePlayback = null
        seekPlayback = null
        // Resets the state so observers see a stopped, zero-length video rather than the last
        // reported position.
        update(
            isPlaying = false,
            currentTimeMillis = 0L,
            durationMillis = 0L
        )
    }
}
