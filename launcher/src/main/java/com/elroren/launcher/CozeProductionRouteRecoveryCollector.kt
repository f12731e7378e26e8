package com.elroren.launcher

import com.elroren.feature.home.HomeRecoveryState
import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.FlowCollector

private class CozeProductionRouteRecoveryCollector<T>(
    private val collector: FlowCollector<HomeRecoveryState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as CozeAppRecoveryState
        collector.emit(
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
