package com.elroren.feature.chat

/**
 * 聊天详情页分享选择态变化结果
 */
data class ChatShareSelectionChange(
    val selectedMessageIds: Set<String>,
    val limitReached: Boolean = false
)
