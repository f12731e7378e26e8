/*
 * Display items produced by aggregateChatMessages, one per message group, divider or status row,
 * as a closed set for exhaustive when branches.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

sealed interface ChatAggregatedMessageItem {
    /** 同一个 executionFrame 回合（sessionId + turnId）下按执行协议排好序的 Bot 消息。 */
    data class Agent(
        val messages: List<ChatMessage>,
        val immediateCancelled: Boolean = false,
    ) : ChatAggregatedMessageItem

    /** 会话末尾最后一条 user 消息，用于展示 Bot 正在运行的状态。 */
    data class AgentRunning(val queryMessage: ChatMessage) : ChatAggregatedMessageItem

    data class User(val messages: List<ChatMessage>) : ChatAggregatedMessageItem
    data class Other(val message: ChatMessage) : ChatAggregatedMessageItem
    /**
     * A run of assistant messages without an executionFrame, grouped by the same rules as User.
     */
    data class OldAgent(val messages: List<ChatMessage>) : ChatAggregatedMessageItem
    data class DateDivider(val createdAtMillis: Long) : ChatAggregatedMessageItem
}
