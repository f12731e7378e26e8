/*
 * Function object that maps each ExtensionAgent to its id string.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

private object ExtensionAgentIdGetter : (ExtensionAgent) -> String {
    override fun invoke(agent: ExtensionAgent): String = agent.id
}
