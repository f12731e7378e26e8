/*
 * Handles a tap on an agent's action button. An install first marks this agent as loading. The
 * agent and action then go to onSelect together with an AgentActionResultHandler built from the
 * same shared states, so the reported result can update the installed ids and clear the loading
 * key.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillRepository

private class AgentActionClick(
    private val action: SkillAgentAction,
    private val agentKey: String,
    private val onSelect: (Conversation, SkillAgentAction, (SkillAgentPickerActionResult) -> Unit) -> Unit,
    private val agent: Conversation,
    private val actionLoadingAgentKey: MutableState<String?>,
    private val agentId: String?,
    private val onDismiss: () -> Unit,
    private val skillRepository: SkillRepository?,
    private val skillId: String,
    private val actionResultCallbacksActive: MutableState<Boolean>,
    private val installedAgentIds: MutableState<Set<String>>,
    private val statusRetryVersion: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Only Install sets the loading key here, so for other actions the label keeps showing
        // text while onSelect runs.
        if (action == SkillAgentAction.Install) {
            actionLoadingAgentKey.value = agentKey
        }
        // The handler gets the same MutableState objects the label reads, so its writes show up in
        // the button directly.
        onSelect(
            agent,
            action,
            AgentActionResultHandler(
                agentId = agentId,
                onDismiss = onDismiss,
                skillRepository = skillRepository,
                skillId = skillId,
                actionResultCallbacksActive = actionResultCallbacksActive,
                installedAgentIds = installedAgentIds,
                actionLoadingAgentKey = actionLoadingAgentKey,
                statusRetryVersion = statusRetryVersion
            )
        )
    }
}
