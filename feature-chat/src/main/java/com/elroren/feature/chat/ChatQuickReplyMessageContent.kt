package com.elroren.feature.chat

/**
 * This holds a quick reply's image URL, name and image size, plus the remaining text.
 */
internal data class ChatQuickReplyMessageContent(
    val imageUrl: String,
    val name: String,
    val imageSize: Int,
    val remainingText: String,
)
