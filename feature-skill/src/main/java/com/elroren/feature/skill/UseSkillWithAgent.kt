/*
 * Resolves a session for an agent binding and opens the create-skill conversation in it. The
 * preferred session comes from the binding, checked against the loaded agent conversations. A
 * successful run also clears the managed skill.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary

internal suspend fun useSkillWithAgent(
    agent: SkillAgentBinding,
    conversationRepository: ConversationRepository,
    agentConversations: MutableState<List<Conversation>>,
    onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    skill: SkillSummary,
    managedSkill: MutableState<SkillSummary?>,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    // agentConversations.value is read once here, so later updates to the list do not affect this
    // resolution.
    resolveSkillSessionId(
        preferredSessionId = agent.resolveSessionId(agentConversations.value),
        agentId = agent.id,
        loadMainSessionId = conversationRepository::getMainSessionId,
    )
        .onSuccess { sessionId ->
            managedSkill.value = null
            // managedSkill was already set to null before this callback runs.
            onOpenCreateSkillConversation(sessionId, skill.toUseSkillConversationInput())
        }
        .onFailure { throwable ->
            onShowFeedback(SkillFeedbackKind.Error, throwable.message ?: "Agent 会话加载失败")
        }
}
