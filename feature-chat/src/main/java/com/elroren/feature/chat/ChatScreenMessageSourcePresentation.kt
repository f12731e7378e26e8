/*
 * Pairs the chat messages to display with their accompanying runtime state.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRuntimeState

data class ChatScreenMessageSourcePresentation(
    val messages: List<ChatMessage>,
    val runtimeState: ChatRuntimeState
)
