/*
 * Opens a skill conversation in the main session of a given agent conversation, turning the skill
 * into its use-skill input. If session resolution fails, it shows an error.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary

internal suspend fun openSkillAgentSession(
    agent: Conversation,
    conversationRepository: ConversationRepository,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    skill: SkillSummary,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit
) {
    resolveSkillSessionId(
        conversation = agent,
        getMainSessionId = conversationRepository::getMainSessionId
    ).onSuccess { sessionId ->
        onOpenSkillConversation(sessionId, skill.toUseSkillConversationInput())
    }.onFailure {
        // The fixed text is used only when the failure carries no message.
        onShowFeedback(SkillFeedbackKind.Error, it.message ?: "Agent 会话加载失败")
    }
}
