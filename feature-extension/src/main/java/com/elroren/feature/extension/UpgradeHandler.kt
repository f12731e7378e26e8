/*
 * Dispatches an Upgrade intent for the held summary to the store each time it is invoked.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class UpgradeHandler(
    private val store: AgentExtensionStore,
    private val item: ExtensionSummary,
) : () -> Unit {
    override fun invoke() {
        store.dispatch(AgentExtensionIntent.Upgrade(item))
    }
}
