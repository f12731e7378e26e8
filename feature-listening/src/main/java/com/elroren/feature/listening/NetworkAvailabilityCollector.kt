/*
 * Passes each network availability value a flow emits to the store's handleNetworkAvailability.
 */
package com.elroren.feature.listening

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkAvailabilityCollector(
    private val store: ListeningStore,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        store.handleNetworkAvailability(value)
    }
}
