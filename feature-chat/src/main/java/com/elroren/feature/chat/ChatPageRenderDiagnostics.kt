package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent

internal fun Modifier.chatTerminalErrorContent(): Modifier =
    pageMeaningfulContent(PageMeaningfulContentType.ERROR)

/**
 * The modifier is returned unchanged when there are no messages and the initial load has not
 * succeeded.
 */
internal fun Modifier.chatMessageListContent(
    hasMessages: Boolean,
    initialLoadSucceeded: Boolean,
): Modifier = chatMessageListMeaningfulContentType(
    hasMessages = hasMessages,
    initialLoadSucceeded = initialLoadSucceeded,
)?.let { contentType ->
    pageMeaningfulContent(contentType)
} ?: this

internal fun Modifier.chatEmptyStateContent(hasError: Boolean): Modifier =
    pageMeaningfulContent(chatEmptyStateMeaningfulContentType(hasError))

/**
 * Agent and project chats count raw execution messages or visible messages with an execution
 * frame. Other kinds, including null, use the normal render check.
 */
internal fun chatMessageListHasMeaningfulContent(
    messages: List<ChatMessage>,
    conversationKind: ConversationKind?,
): Boolean = if (conversationKind == ConversationKind.Agent || conversationKind == ConversationKind.Project) {
    messages.any { message ->
        shouldRenderChatExecutionRawMessage(message) || (!message.isHidden && message.executionFrame != null)
    }
} else {
    messages.any { message -> shouldRenderChatMessage(message) }
}

/**
 * Messages take precedence over load success.
 */
internal fun chatMessageListMeaningfulContentType(
    hasMessages: Boolean,
    initialLoadSucceeded: Boolean,
): PageMeaningfulContentType? = when {
    hasMessages -> PageMeaningfulContentType.CONTENT
    initialLoadSucceeded -> PageMeaningfulContentType.EMPTY
    else -> null
}

internal fun chatEmptyStateMeaningfulContentType(hasError: Boolean): PageMeaningfulContentType =
    if (hasError) PageMeaningfulContentType.ERROR else PageMeaningfulContentType.EMPTY
