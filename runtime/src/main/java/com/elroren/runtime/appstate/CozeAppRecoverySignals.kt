/*
 * Coordinates recovery signals with the shared lifecycle singleton, and generations start in
 * beginHostLifecycle, which takes a token from CozeAppLifecycle before starting the matching
 * signal generation. The update methods consult CozeAppLifecycle first. They forward to the
 * private signal only when it accepts the report or still considers the generation current.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.StateFlow

/* Mirrors lifecycle/network onto AppLifecycle. */
public object CozeAppRecoverySignals : CozeAppRecoverySignal {
    private val signal: MutableCozeAppRecoverySignal =
        MutableCozeAppRecoverySignal()

    override val state: StateFlow<CozeAppRecoveryState>
        get() = signal.state

    public fun beginHostLifecycle(): Long {
        val generation = CozeAppLifecycle.beginHostLifecycle()
        signal.beginGeneration(generation)
        return generation
    }

    /**
     * Updates the lifecycle app state before recovery state so lifecycle subscribers never
     * observe a signal generation that has not been published by
     * [CozeAppLifecycle.state].
     */
    public fun updateForeground(generation: Long, isForeground: Boolean) {
        val isAccepted =
            if (isForeground) {
                CozeAppLifecycle.reportForeground(generation)
            } else {
                CozeAppLifecycle.reportBackground(generation)
            }
        if (isAccepted) {
            signal.updateForeground(generation, isForeground)
        }
    }

    public fun recordForegroundEntry(generation: Long) {
        if (CozeAppLifecycle.isCurrentHostToken(generation)) {
            signal.recordForegroundEntry(generation)
        }
    }

    public fun updateNetworkAvailable(generation: Long, isNetworkAvailable: Boolean) {
        if (CozeAppLifecycle.isCurrentHostToken(generation)) {
            signal.updateNetworkAvailable(generation, isNetworkAvailable)
        }
    }

    /**
     * After the host ends, the lifecycle's own snapshot decides the signal's next step. If it
     * reports TERMINATED, the signal generation is closed. Otherwise, if the signal still sits on
     * the ended generation, it moves to the lifecycle's current generation. In any other case the
     * signal is left unchanged.
     */
    public fun terminate(generation: Long): AppLifecycleEndResult {
        val result = CozeAppLifecycle.endHostLifecycle(generation)
        val lifecycleSnapshot = CozeAppLifecycle.state.value
        if (lifecycleSnapshot.lifecycleState ==
            AppLifecycleState.TERMINATED
        ) {
            signal.endGeneration(generation)
        } else if (signal.state.value.generation == generation) {
            signal.beginGeneration(lifecycleSnapshot.generation)
        }
        return result
    }
}
