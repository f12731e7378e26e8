/*
 * Two conversation helpers: one replaces the agent deploy type only on agent sessions that have an
 * agent id, and the other decides whether a conversation still needs a read mark.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationSummary

/**
 * 为带有智能体 ID 的智能体会话覆盖部署类型。
 */
internal fun ConversationSummary.withAgentDeployTypeOverride(
    deployType: ConversationAgentDeployType?,
    overrideKnown: Boolean = true,
): ConversationSummary {
    return if (
        overrideKnown &&
        chatSessionType(this) == ChatSessionType.Agent &&
        !agentId.isNullOrBlank()
    ) {
        copy(agentDeployType = deployType)
    } else {
        this
    }
}

internal fun shouldMarkChatRead(conversation: ConversationSummary): Boolean {
    // For example, zero unread messages with a pending mention still returns true.
    return conversation.unreadCount > 0 || conversation.mentionTarget != null
}
