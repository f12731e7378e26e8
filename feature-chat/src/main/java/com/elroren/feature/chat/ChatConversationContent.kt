/*
 * Wraps optional conversation-aware content into a parameterless composable, returning null when
 * no content exists or visible rejects the conversation.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

import com.elroren.domain.conversation.ConversationSummary

internal fun chatConversationContent(
    content: (@Composable (ConversationSummary?) -> Unit)?,
    visible: (ConversationSummary?) -> Boolean,
    conversation: ConversationSummary?,
): (@Composable () -> Unit)? {
    val selectedContent = content?.takeIf { visible(conversation) } ?: return null
    return { selectedContent(conversation) }
}
