/*
 * Enumerates exactly two picker views, QuickReply and Emoji.
 */
package com.elroren.feature.chat

enum class ChatReactionPickerView {
    QuickReply,
    Emoji,
}
