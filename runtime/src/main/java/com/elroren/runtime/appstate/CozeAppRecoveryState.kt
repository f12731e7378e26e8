/*
 * Immutable snapshot of foreground and network readings, whether each was seen, recovery counters,
 * and the host generation it belongs to.
 */
package com.elroren.runtime.appstate

data class CozeAppRecoveryState(
    val isForeground: Boolean = false,
    val foregroundEntry: Long = 0L,
    val isNetworkAvailable: Boolean = false,
    val recoveryWave: Long = 0L,
    val hasForegroundObservation: Boolean = false,
    val hasNetworkObservation: Boolean = false,
    val generation: Long = 0L,
    val isHostActive: Boolean = false,
)
