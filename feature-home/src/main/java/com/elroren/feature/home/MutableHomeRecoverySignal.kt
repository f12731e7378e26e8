/*
 * Keeps foreground and network flags in one state flow and counts how often the app becomes both
 * foregrounded and online. Repeated values return early, so duplicates emit nothing and bump no
 * counter.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Mutable holder of the recovery state; consumers read the immutable flow.
 */
class MutableHomeRecoverySignal : HomeRecoverySignal {
    private val mutableState = MutableStateFlow(HomeRecoveryState())

    override val state: StateFlow<HomeRecoveryState> = mutableState.asStateFlow()

    fun updateForeground(isForeground: Boolean) {
        val current = mutableState.value
        if (current.isForeground == isForeground) return
        // foregroundEntry rises on each switch to foreground; going foreground while online also
        // adds 1 to recoveryWave, while going foreground offline does not.
        mutableState.value = current.copy(
            isForeground = isForeground,
            foregroundEntry = current.foregroundEntry + if (isForeground) 1L else 0L,
            recoveryWave = current.recoveryWave + if (isForeground && current.isNetworkAvailable) {
                1L
            } else {
                0L
            },
        )
    }

    fun updateNetworkAvailable(isNetworkAvailable: Boolean) {
        val current = mutableState.value
        if (current.isNetworkAvailable == isNetworkAvailable) return
        // Regaining network adds a wave only while foregrounded; losing it never does.
        mutableState.value = current.copy(
            isNetworkAvailable = isNetworkAvailable,
            recoveryWave = current.recoveryWave + if (isNetworkAvailable && current.isForeground) {
                1L
            } else {
                0L
            },
        )
    }
}
