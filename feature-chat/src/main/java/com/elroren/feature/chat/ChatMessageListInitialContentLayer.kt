package com.elroren.feature.chat

/**
 * Only Messages draws the list; Skeleton draws it hidden or not at all.
 */
enum class ChatMessageListInitialContentLayer(val drawMessageList: Boolean) {
    Skeleton(drawMessageList = false),
    Messages(drawMessageList = true),
}
