/*
 * Hands the message to the callback matching the chosen menu action, then closes the menu.
 * QuickReply goes to onOpenQuickReply, and each other action goes to the callback of the same
 * name.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

// Menu actions always dismiss the menu after dispatch.
internal fun dispatchChatMessageMenuAction(
    action: ChatMessageMenuAction,
    message: ChatMessage,
    callbacks: ChatMessageMenuCallbacks,
) {
    when (action) {
        ChatMessageMenuAction.Copy -> callbacks.onCopy(message)
        ChatMessageMenuAction.SelectText -> callbacks.onSelectText(message)
        ChatMessageMenuAction.Quote -> callbacks.onQuote(message)
        ChatMessageMenuAction.Share -> callbacks.onShare(message)
        ChatMessageMenuAction.QuickReply -> callbacks.onOpenQuickReply(message)
        ChatMessageMenuAction.SelectForProject -> callbacks.onSelectForProject(message)
        ChatMessageMenuAction.Retry -> callbacks.onRetry(message)
        ChatMessageMenuAction.Report -> callbacks.onReport(message)
    }
    // This runs after the callback returns, so the callback still sees the menu open. If the
    // callback throws, this step is skipped.
    callbacks.onDismiss()
}
