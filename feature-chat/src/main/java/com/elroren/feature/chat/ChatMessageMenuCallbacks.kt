/*
 * Bundles the handlers for every message menu action; all but onDismiss receive the target
 * ChatMessage, so one instance can serve any message.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ChatMessageMenuCallbacks(
    val onQuote: (ChatMessage) -> Unit,
    val onOpenQuickReply: (ChatMessage) -> Unit,
    val onSelectText: (ChatMessage) -> Unit,
    val onCopy: (ChatMessage) -> Unit,
    val onShare: (ChatMessage) -> Unit,
    val onSelectForProject: (ChatMessage) -> Unit,
    val onRetry: (ChatMessage) -> Unit,
    val onReport: (ChatMessage) -> Unit,
    val onDismiss: () -> Unit
)
