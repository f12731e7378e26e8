/*
 * Converts each upstream value into a HomeRecoveryState with the same five fields and emits it
 * downstream, so home code never handles the runtime type.
 */
package com.elroren.launcher

import com.elroren.feature.home.HomeRecoveryState
import com.elroren.runtime.appstate.CozeAppRecoveryState

import kotlinx.coroutines.flow.FlowCollector

internal class HomeRecoveryStateCollector<T>(
    private val downstream: FlowCollector<HomeRecoveryState>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException if the upstream flow emits anything other than
        // CozeAppRecoveryState.
        val state = value as CozeAppRecoveryState
        downstream.emit(
            HomeRecoveryState(
                isForeground = state.isForeground,
                foregroundEntry = state.foregroundEntry,
                isNetworkAvailable = state.isNetworkAvailable,
                recoveryWave = state.recoveryWave,
                isHostActive = state.isHostActive,
            ),
        )
    }
}
