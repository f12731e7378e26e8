package com.elroren.runtime.appstate

import org.junit.Assert.assertEquals
import org.junit.Test

/** Coming back to the app through the process-wide recovery signals, which pages key their reloads on. */
class CozeAppRecoverySignalsTest {
    @Test
    fun returningToTheForegroundWithNetworkStartsARecoveryWave() {
        val generation = CozeAppRecoverySignals.beginHostLifecycle()
        CozeAppRecoverySignals.updateForeground(generation, true)
        CozeAppRecoverySignals.updateNetworkAvailable(generation, true)
        assertEquals(0L, CozeAppRecoverySignals.state.value.recoveryWave)

        CozeAppRecoverySignals.updateForeground(generation, false)
        assertEquals(AppLifecycleState.BACKGROUND, CozeAppLifecycle.state.value.lifecycleState)
        CozeAppRecoverySignals.updateForeground(generation, true)

        assertEquals(AppLifecycleState.FOREGROUND, CozeAppLifecycle.state.value.lifecycleState)
        assertEquals(generation to 1L, CozeAppRecoverySignals.state.value.let { it.generation to it.recoveryWave })
        // Ending the host ends the signal's generation.
        CozeAppRecoverySignals.terminate(generation)
        assertEquals(false, CozeAppRecoverySignals.state.value.isHostActive)
    }
}
