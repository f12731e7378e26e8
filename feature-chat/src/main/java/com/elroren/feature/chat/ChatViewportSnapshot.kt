package com.elroren.feature.chat

/**
 * 聊天消息列表视口锚点。
 */
internal data class ChatViewportSnapshot(
    val messageId: String,
    val scrollOffset: Int = 0,
)
