/*
 * Carries one coding chat conversation's title, status flags, latest message and round markers,
 * and session settings.
 */
package com.elroren.domain.coding

/**
 * As a data class, instances compare by all fields and change through copy().
 */
data class CodingChatConversation(
    val id: String,
    val title: String,
    val unread: Boolean,
    val running: Boolean,
    val pinned: Boolean,
    val isDefault: Boolean,
    val worktree: Boolean,
    /** 当前会话最新有效消息序列号。 */
    val latestChatSequenceId: String = "",
    /** 当前会话最新有效轮次。 */
    val latestRoundNo: String = "",
    /** 会话级设置：模型、技能、模式等。 */
    val settings: CodingChatConversationSettings = CodingChatConversationSettings()
)
