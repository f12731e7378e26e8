/*
 * Passes a value on to the wrapped collector only when its state shows an active host with a
 * network observation.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveNetworkStateFilter<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException here.
        val state = value as CozeAppRecoveryState
        if (state.isHostActive && state.hasNetworkObservation) {
            collector.emit(value)
        }
    }
}
