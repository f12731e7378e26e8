/*
 * Resolves a session id for a conversation. On success, it opens the create-skill conversation
 * with the skill's use-input. On failure, it shows an error message.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary

private suspend fun useSkillInSession(
    agent: Conversation,
    conversationRepository: ConversationRepository,
    onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    skill: SkillSummary,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    // The conversation's own sessionId is passed as the preferred id. The repository's
    // main-session lookup is passed as a function reference, not called here.
    resolveSkillSessionId(
        preferredSessionId = agent.sessionId,
        agentId = agent.agentId,
        loadMainSessionId = conversationRepository::getMainSessionId,
    )
        .onSuccess { sessionId ->
            onOpenCreateSkillConversation(sessionId, skill.toUseSkillConversationInput())
        }
        .onFailure { throwable ->
            onShowFeedback(SkillFeedbackKind.Error, throwable.message ?: "Agent 会话加载失败")
        }
}
