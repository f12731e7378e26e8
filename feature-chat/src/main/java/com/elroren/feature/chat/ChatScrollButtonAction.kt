package com.elroren.feature.chat

internal enum class ChatScrollButtonAction {
    ScrollToMention,
    ScrollToUnread,
    ScrollToBottom,
}
