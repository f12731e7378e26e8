/*
 * Resolves a session id from the first agent conversation through the main-session lookup, then
 * opens the skill's use conversation with it, or shows the error's message, or a fixed fallback
 * text, as error feedback.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail

internal suspend fun openSkillDetailConversation(
    conversationRepository: ConversationRepository,
    agentConversations: MutableState<List<Conversation>>,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    item: SkillDetail,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    // first() throws on an empty list, so at least one agent conversation must be loaded before
    // this runs.
    resolveSkillSessionId(
        agentConversations.value.first(),
        conversationRepository::getMainSessionId,
    )
        .onSuccess { sessionId ->
            onOpenSkillConversation(sessionId, item.toUseSkillConversationInput())
        }
        .onFailure { error -> onShowFeedback(SkillFeedbackKind.Error, error.message ?: "Agent 会话加载失败") }
}
