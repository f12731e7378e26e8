package com.elroren.feature.chat

/**
 * These are the views the reaction picker can show.
 */
internal enum class ChatReactionPickerView {
    QuickReply,
    Emoji,
}
