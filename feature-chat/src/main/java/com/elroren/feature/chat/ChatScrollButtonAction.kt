/*
 * Actions the chat scroll button can take: jump to a mention, to unread messages, or to the
 * bottom.
 */
package com.elroren.feature.chat

enum class ChatScrollButtonAction {
    ScrollToMention,
    ScrollToUnread,
    ScrollToBottom,
}
