/*
 * Resolves a session id for the given agent with resolveSkillSessionId, using the repository's
 * main-session lookup. On success it opens a create-skill conversation whose input is prefilled
 * with a fixed prompt prefix; on failure it shows error feedback.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput

internal suspend fun openCreateSkillConversation(
    agent: Conversation,
    conversationRepository: ConversationRepository,
    onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    resolveSkillSessionId(agent, MainSessionIdReference(conversationRepository))
        .onSuccess { sessionId ->
            onOpenCreateSkillConversation(
                sessionId,
                SkillConversationInput("创建技能："),
            )
        }
        .onFailure { error ->
            onShowFeedback(
                SkillFeedbackKind.Error,
                error.message ?: "Agent 会话加载失败",
            )
        }
}
