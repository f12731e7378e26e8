/*
 * Pairs the message a reaction sheet is for with its starting picker view.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ChatMessageReactionSheetRequest(
    val message: ChatMessage,
    val initialView: ChatReactionPickerView
)
