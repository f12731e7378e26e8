/*
 * Carries a message key and window-space anchor; the sender defaults to Assistant.
 */
package com.elroren.feature.chat

import androidx.compose.ui.geometry.Offset
import com.elroren.domain.conversation.MessageSender

data class ChatTextSelectionRequest(
    val messageKey: String,
    val anchorInWindow: Offset,
    val sender: MessageSender = MessageSender.Assistant
)
