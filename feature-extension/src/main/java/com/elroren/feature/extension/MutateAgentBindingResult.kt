/*
 * Turns an agent's binding to an extension item on or off through the repository; getOrThrow
 * rethrows any failure to the caller.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun mutateAgentBindingResult(store: ExtensionStore, kind: ExtensionKind, item:
        ExtensionSummary, agent: ExtensionAgent, bound: Boolean) {
    store.repository.setAgentBinding(kind, item.id, agent.id, bound).getOrThrow()
}
