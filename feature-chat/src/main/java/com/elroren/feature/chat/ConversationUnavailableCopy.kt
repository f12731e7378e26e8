package com.elroren.feature.chat

/**
 * 不可用会话的展示文案。
 */
data class ConversationUnavailableCopy(
    val title: String,
    val description: String,
    val buttonText: String = "返回对话列表",
)
