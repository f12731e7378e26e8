/*
 * Opens a skill conversation in the main session of the first agent conversation in state, or
 * shows an error message when resolving that session fails.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary

internal suspend fun openFirstAgentSkillSession(
    conversationRepository: ConversationRepository,
    agentConversations: MutableState<List<Conversation>>,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    skill: SkillSummary,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit
) {
    // The list must be non-empty: first() throws on an empty list, before any feedback can be
    // shown.
    resolveSkillSessionId(
        conversation = agentConversations.value.first(),
        getMainSessionId = conversationRepository::getMainSessionId
    ).onSuccess { sessionId ->
        onOpenSkillConversation(sessionId, skill.toUseSkillConversationInput())
    }.onFailure {
        // An exception without a message falls back to a fixed load-failure text.
        onShowFeedback(SkillFeedbackKind.Error, it.message ?: "Agent 会话加载失败")
    }
}
