/*
 * Click callback bound to one agent that passes that agent to onUse when invoked.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

private class ExtensionAgentUseOnClick(
    val onUse: (ExtensionAgent) -> Unit,
    val agent: ExtensionAgent,
) : () -> Unit {
    override fun invoke() {
        onUse(agent)
    }
}
