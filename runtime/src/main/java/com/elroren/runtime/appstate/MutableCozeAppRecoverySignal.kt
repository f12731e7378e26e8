/*
 * Derives a recovery signal from foreground and network reports, scoped to a host generation. Each
 * change goes through update on one StateFlow holding an immutable CozeAppRecoveryState.
 * recoveryWave counts the moments the app becomes both foreground and online after each input has
 * been observed at least once, and foregroundEntry counts entries recorded while in the
 * foreground. Methods taking a generation ignore calls for a stale or inactive host, while the
 * overloads without one apply to whatever state is current.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class MutableCozeAppRecoverySignal : CozeAppRecoverySignal {
    private val mutableState = MutableStateFlow(CozeAppRecoveryState())

    override val state: StateFlow<CozeAppRecoveryState> = mutableState.asStateFlow()

    /**
     * A different generation, or the same one after it ended, starts from a fresh state, dropping
     * observations and counters; repeating an active begin keeps everything.
     */
    fun beginGeneration(generation: Long) {
        mutableState.update { current ->
            if (current.generation == generation && current.isHostActive) {
                current
            } else {
                CozeAppRecoveryState(generation = generation, isHostActive = true)
            }
        }
    }

    fun endGeneration(generation: Long) {
        mutableState.update { current ->
            if (current.generation != generation || !current.isHostActive) {
                return@update current
            }
            // Only the active flag is cleared; readings and counters stay visible until the next
            // beginGeneration.
            current.copy(isHostActive = false)
        }
    }

    fun updateForeground(isForeground: Boolean) {
        mutableState.update { current -> current.withForeground(isForeground) }
    }

    fun updateForeground(generation: Long, isForeground: Boolean) {
        mutableState.update { current ->
            if (current.generation != generation || !current.isHostActive) {
                return@update current
            }
            current.withForeground(isForeground)
        }
    }

    fun recordForegroundEntry(generation: Long) {
        mutableState.update { current ->
            if (current.generation != generation || !current.isHostActive || !current.isForeground) {
                return@update current
            }
            current.copy(foregroundEntry = current.foregroundEntry + 1L)
        }
    }

    fun updateNetworkAvailable(isNetworkAvailable: Boolean) {
        mutableState.update { current -> current.withNetworkAvailable(isNetworkAvailable) }
    }

    fun updateNetworkAvailable(generation: Long, isNetworkAvailable: Boolean) {
        mutableState.update { current ->
            if (current.generation != generation || !current.isHostActive) {
                return@update current
            }
            current.withNetworkAvailable(isNetworkAvailable)
        }
    }

    private fun CozeAppRecoveryState.withForeground(isForeground: Boolean): CozeAppRecoveryState {
        // A repeated reading changes nothing, but the first reading always commits so the observed
        // flag gets set.
        if (hasForegroundObservation && this.isForeground == isForeground) {
            return this
        }
        // The first foreground reading never bumps the wave. Example: network true, then
        // foreground false, then foreground true gives wave 1, while foreground true as the very
        // first reading gives 0.
        val becameReady = isForeground &&
            hasForegroundObservation &&
            hasNetworkObservation &&
            isNetworkAvailable
        return copy(
            isForeground = isForeground,
            recoveryWave = recoveryWave + if (becameReady) 1L else 0L,
            hasForegroundObservation = true,
        )
    }

    private fun CozeAppRecoveryState.withNetworkAvailable(
        isNetworkAvailable: Boolean,
    ): CozeAppRecoveryState {
        if (hasNetworkObservation && this.isNetworkAvailable == isNetworkAvailable) {
            return this
        }
        // Mirrors withForeground: a false-to-true network change bumps the wave only when
        // foreground is already true and both inputs were seen before.
        val becameReady = isNetworkAvailable &&
            hasNetworkObservation &&
            hasForegroundObservation &&
            isForeground
        return copy(
            isNetworkAvailable = isNetworkAvailable,
            recoveryWave = recoveryWave + if (becameReady) 1L else 0L,
            hasNetworkObservation = true,
        )
    }
}
