/*
 * Emits Unit each time network availability goes from true to false within one generation, while
 * the host is active and the network is observed.
 */
@file:JvmName("CozeAppRecoverySignalKt")

package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

public fun Flow<CozeAppRecoveryState>.networkDisconnectEvents(): Flow<Unit> {
    return flow {
        var lastGeneration: Long? = null
        var previousNetworkAvailable: Boolean? = null
        collect { state ->
            if (lastGeneration != state.generation) {
                lastGeneration = state.generation
                previousNetworkAvailable = null
            }
            // Any other state clears the baseline, as does a new generation, so for example true,
            // then inactive, then false emits nothing.
            if (state.isHostActive && state.hasNetworkObservation) {
                val shouldEmit =
                    previousNetworkAvailable == true && !state.isNetworkAvailable
                previousNetworkAvailable = state.isNetworkAvailable
                if (shouldEmit) {
                    emit(Unit)
                }
            } else {
                previousNetworkAvailable = null
            }
        }
    }
}
