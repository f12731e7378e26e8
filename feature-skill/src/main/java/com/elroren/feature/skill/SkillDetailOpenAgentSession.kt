/*
 * Resolves the agent's session id through the repository's main-session lookup. On success it
 * opens the skill conversation, passing the session id and this skill converted to conversation
 * input. On failure it shows error feedback.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail

internal suspend fun openSkillDetailAgentSession(
  agent: Conversation,
  conversationRepository: ConversationRepository,
  onOpenSkillConversation: (String, SkillConversationInput?) -> Unit,
  item: SkillDetail,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
  // The error feedback uses a fixed fallback text when the failure has no message.
  resolveSkillSessionId(agent, SkillDetailMainSessionRef(conversationRepository))
    .onSuccess { sessionId -> onOpenSkillConversation(sessionId, item.toUseSkillConversationInput()) }
    .onFailure { error ->
        onShowFeedback(SkillFeedbackKind.Error, error.message ?: "Agent 会话加载失败")
      }
}
