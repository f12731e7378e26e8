/*
 * Tracks whether recorded audio currently carries voice, switching among idle, inactive and active
 * and notifying listeners on each actual change. startRecording moves to inactive and
 * stopRecording returns to idle; volume reports in between set active when at or above the
 * threshold. Each qualifying report restarts a coroutine timer on the given scope that drops
 * active back to inactive after the timeout. setConfig patches only non-null fields.
 */
package com.elroren.voice.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wave manager for tracking audio wave state.
 *
 * Provides state: "active" | "inactive" | "idle".
 * Supports WaveManagerConfig for active timeout and threshold.
 */
class WaveManager(
    private val scope: CoroutineScope,
    config: WaveManagerConfig = WaveManagerConfig()
) {
    var state: WaveState = WaveState.idle
        private set

    private val listeners = mutableListOf<(WaveState) -> Unit>()
    private var activeTimer: Job? = null
    private var activeTimeout: Long = config.activeTimeout ?: DEFAULT_ACTIVE_TIMEOUT
    var threshold: Double = config.threshold ?: DEFAULT_THRESHOLD
        private set

    fun setConfig(patch: WaveManagerConfig) {
        patch.activeTimeout?.let { activeTimeout = it }
        patch.threshold?.let { threshold = it }
    }

    fun getConfig(): WaveManagerConfig = WaveManagerConfig(
        activeTimeout = activeTimeout,
        threshold = threshold
    )

    fun addListener(listener: (WaveState) -> Unit): () -> Unit {
        listeners.add(listener)
        return { removeListener(listener) }
    }

    fun removeListener(listener: (WaveState) -> Unit) {
        listeners.remove(listener)
    }

    private fun setState(next: WaveState) {
        if (state == next) return
        state = next
        // Iterates a copy so a listener can add or remove listeners while being notified without a
        // concurrent modification error.
        for (listener in listeners.toList()) {
            listener(next)
        }
    }

    fun startRecording() {
        clearTimer()
        setState(WaveState.inactive)
    }

    fun stopRecording() {
        clearTimer()
        setState(WaveState.idle)
    }

    fun onVoiceDetected(volumeText: String) {
        // Unparseable, infinite or NaN text is ignored; with threshold 0.2, "0.15" is dropped and
        // "0.3" sets active.
        val vol = volumeText.toDoubleOrNull() ?: return
        if (vol.isInfinite() || vol.isNaN()) return
        if (vol < threshold) return
        // Volume outside a recording never activates.
        if (state == WaveState.idle) return
        setState(WaveState.active)
        activeTimer?.cancel()
        // Fall back to inactive if no further voice arrives within the timeout
        activeTimer = scope.launch {
            delay(activeTimeout)
            if (state == WaveState.active) {
                setState(WaveState.inactive)
            }
        }
    }

    private fun clearTimer() {
        activeTimer?.cancel()
        activeTimer = null
    }

    fun destroy() {
        clearTimer()
        listeners.clear()
        // Listeners are cleared first, so this final idle change notifies nobody.
        setState(WaveState.idle)
    }
}
