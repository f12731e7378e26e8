/*
 * Resolves the agent's session id, using the repository's main-session lookup, then opens the
 * skill conversation with this skill as its input; if resolution fails, error feedback is shown
 * instead.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail

internal suspend fun beginQuotaInstallOpenSkillDetailAgentSession(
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
