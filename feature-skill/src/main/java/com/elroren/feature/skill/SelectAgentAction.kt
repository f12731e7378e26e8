/*
 * Tap handler that passes the agent and action to onSelect, with a SelectAgentResultCallback
 * wrapping onDismiss. Unlike AgentActionClick, it sets no loading key and touches no shared state.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation

internal class SelectAgentAction(
    private val onSelect: (Conversation, SkillAgentAction, (SkillAgentPickerActionResult) -> Unit) -> Unit,
    private val agent: Conversation,
    private val action: SkillAgentAction,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect(agent, action, SelectAgentResultCallback(onDismiss))
    }
}
