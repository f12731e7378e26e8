/*
 * Turns each value, cast to CozeAppRecoveryState, into its network-availability flag and emits
 * that Boolean downstream.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkAvailabilityMapper<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as CozeAppRecoveryState).isNetworkAvailable)
    }
}
