/*
 * Works out which actions a chat message allows from its sender, status, persistence, content, and
 * the conversation's kind and session type. System and A2UI messages get no actions. Reaction
 * tapping reuses these rules but is turned off in selection mode.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus

fun chatMessageActionAvailability(
    message: ChatMessage,
    conversation: ConversationSummary? = null,
): ChatMessageActionAvailability {
    if (message.sender == MessageSender.System || isChatMessageA2ui(message)) {
        return ChatMessageActionAvailability()
    }

    // Quote, share, react, report and project selection need a sent, persisted, finished message.
    val isCompletedPersistedMessage = hasPersistedChatMessageId(message) &&
        message.status == MessageStatus.Sent &&
        !message.isStreaming
    // Text offered for selection is the display content. For non-user messages with attachments,
    // it is the markdown with attachment references resolved.
    val selectableContent = chatMessageDisplayContent(message).let { displayContent ->
        if (message.sender == MessageSender.User || message.attachments.isEmpty()) {
            displayContent
        } else {
            resolveChatAttachmentReferences(displayContent, message.attachments).displayMarkdown
        }
    }
    // Retry is offered only for failed user messages. With a null conversation, reacting depends
    // only on completion, because the kind check then passes. Project selection needs a
    // conversation in an Agent session, and reporting needs a Project session. Text selection is
    // refused for media placeholders and video project content.
    return ChatMessageActionAvailability(
        canCopy = message.content.isNotBlank() || message.attachments.isNotEmpty(),
        canSelectText = selectableContent.isNotBlank() &&
            selectableContent.toMediaPlaceholderKind() == null &&
            resolveChatVideoProjectContent(
                rawContent = message.rawContent,
                messageType = message.messageType,
            ) == null,
        canQuote = isCompletedPersistedMessage,
        canShare = isCompletedPersistedMessage,
        canRetry = message.sender == MessageSender.User &&
            message.status == MessageStatus.Failed,
        canReact = isCompletedPersistedMessage &&
            conversation?.kind != ConversationKind.Video,
        canReport = isCompletedPersistedMessage &&
            chatSessionType(conversation) == ChatSessionType.Project,
        canSelectForProject = isCompletedPersistedMessage &&
            conversation != null &&
            chatSessionType(conversation) == ChatSessionType.Agent,
    )
}

fun canTapChatMessageReaction(
    message: ChatMessage,
    conversation: ConversationSummary?,
    isSelectionMode: Boolean,
): Boolean =
    !isSelectionMode && chatMessageActionAvailability(message, conversation).canReact
