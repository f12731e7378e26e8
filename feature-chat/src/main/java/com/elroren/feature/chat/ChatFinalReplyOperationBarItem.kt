/*
 * Adds the final-reply action bar to a lazy list as one keyed item, adding nothing when either the
 * presentation or the icons are null. Inside the item it finds the message whose id matches the
 * model's last reply and binds each callback to that message or to the prepared copy and quote
 * text.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageId

internal fun LazyListScope.finalReplyOperationBarItem(
    messages: List<ChatMessage>,
    presentation: ChatFinalReplyOperationBarPresentation?,
    icons: ChatMessageActionIcons?,
    onCopyFinalReplies: (String) -> Unit,
    onQuoteFinalReply: (ChatMessage, String) -> Unit,
    onReportFinalReply: (ChatMessage) -> Unit,
) {
    val currentPresentation = presentation ?: return
    val currentIcons = icons ?: return
    // The key contains the last reply id, so a new final reply gives a new key and the list treats
    // the bar as a new item.
    item(key = "final-reply-operation-${currentPresentation.model.lastReplyMessageId}") {
        // If no message matches the id, the item stays in the list but draws nothing.
        val message = messages.lastOrNull { candidate ->
            candidate.id == currentPresentation.model.lastReplyMessageId
        } ?: return@item
        ChatFinalReplyOperationBar(
            presentation = currentPresentation,
            icons = currentIcons,
            onCopyAll = { onCopyFinalReplies(currentPresentation.model.copyAllRepliesText) },
            onQuoteLast = { onQuoteFinalReply(message, currentPresentation.model.quoteReplyText) },
            onReport = { onReportFinalReply(message) },
            modifier = Modifier.padding(start = chatWebAndroidAppDp(40)),
        )
    }
}
