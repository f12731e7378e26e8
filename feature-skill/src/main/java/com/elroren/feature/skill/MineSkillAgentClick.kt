/*
 * Adapts a click into a call that reports the stored agent, possibly null, to onSelectAgent.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation

private class MineSkillAgentClick(
    private val onSelectAgent: (Conversation?) -> Unit,
    private val agent: Conversation?,
) : () -> Unit {
    override fun invoke() {
        onSelectAgent(agent)
    }
}
