/*
 * Groups several tool calls under one id, with elapsed text, an overall phase and per-kind credit
 * counts.
 */
package com.elroren.ui.components.chat

data class ChatToolCallGroup(
    val id: String,
    val elapsed: String,
    val toolCalls: List<ChatToolCallModel>,
    val title: String? = null,
    val phase: ChatToolCallPhase = ChatToolCallPhase.Completed,
    val mediaCredits: Map<ChatToolCallKind, Int> = emptyMap(),
)
