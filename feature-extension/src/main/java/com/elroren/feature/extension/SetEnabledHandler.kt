/*
 * Turns the switch's new value into a SetEnabled intent for the held summary and dispatches it to
 * the store.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class SetEnabledHandler(
    private val store: AgentExtensionStore,
    private val item: ExtensionSummary,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        store.dispatch(
            AgentExtensionIntent.SetEnabled(item = item, enabled = value),
        )
    }
}
