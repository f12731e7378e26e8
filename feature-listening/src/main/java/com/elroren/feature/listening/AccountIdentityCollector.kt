/*
 * Forwards each account identity a flow emits straight to the store's
 * handleAccountIdentityChanged, one at a time in arrival order.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import kotlinx.coroutines.flow.FlowCollector

internal class AccountIdentityCollector(
    private val store: ListeningStore,
) : FlowCollector<ListeningAccountIdentity> {
    override suspend fun emit(value: ListeningAccountIdentity) {
        store.handleAccountIdentityChanged(value)
    }
}
