/*
 * Holds one loaded window of chat messages, with flags for whether earlier or later messages can
 * still be loaded.
 */
package com.elroren.domain.conversation

data class ChatMessageWindowLoadResult(
    val kind: ChatMessageWindowKind,
    val canLoadPrevious: Boolean,
    val canLoadNext: Boolean,
    val messages: List<ChatMessage>,
)
