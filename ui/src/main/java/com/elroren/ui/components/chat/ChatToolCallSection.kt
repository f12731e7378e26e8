/*
 * Pairs one tool call kind with a list of models; nothing here checks that each item has that
 * kind.
 */
package com.elroren.ui.components.chat

data class ChatToolCallSection(
    val kind: ChatToolCallKind,
    val items: List<ChatToolCallModel>,
)
