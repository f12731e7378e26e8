/*
 * Flow builder body that emits the store's current account identity exactly once, possibly null,
 * then returns.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import kotlinx.coroutines.flow.FlowCollector

internal class AccountIdentityFlowBuilder(
    private val store: ListeningStore,
) {
    suspend operator fun invoke(collector: FlowCollector<ListeningAccountIdentity?>) {
        collector.emit(store.currentAccountIdentity())
    }
}
