/*
 * Opens a skill conversation in the agent's main session. resolveSkillSessionId resolves the
 * session id through the repository's main-session lookup. On success, the skill is turned into a
 * use-skill input and passed with that id to the open callback. On failure, an error is shown,
 * with a fixed text when the message is null.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary

/**
 * 加载目标 Agent 的主会话，并携带当前 Skill 的使用事件输入进入对话。
 */
internal suspend fun openSkillConversation(
    agent: Conversation,
    conversationRepository: ConversationRepository,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    skill: SkillSummary,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    resolveSkillSessionId(
        agent,
        conversationRepository::getMainSessionId,
    ).onSuccess { mainSessionId ->
        onOpenSkillConversation(mainSessionId, skill.toUseSkillConversationInput())
    }.onFailure { error ->
        onShowFeedback(SkillFeedbackKind.Error, error.message ?: "Agent 会话加载失败")
    }
}
