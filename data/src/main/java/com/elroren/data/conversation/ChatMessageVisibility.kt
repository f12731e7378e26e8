package com.elroren.data.conversation

import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender

/**
 * Hides user messages with no text, attachments, reference, reactions or message type.
 */
internal fun ChatMessage.isVisibleConversationMessage(): Boolean =
    !(
        sender == MessageSender.User &&
            content.isBlank() &&
            attachments.isEmpty() &&
            referenceMessage == null &&
            referenceMessageId.isNullOrBlank() &&
            reactions.isEmpty() &&
            messageType.isNullOrBlank()
        )

internal fun ChatMessage.isUnreadConversationMessage(): Boolean =
    sender == MessageSender.Assistant &&
        effectiveMessageType() != MESSAGE_TYPE_VIDEO_PROJECT_VIDEO &&
        isVisibleConversationMessage()

/**
 * A blank type field falls back to message_type read from the raw content.
 */
internal fun ChatMessage.effectiveMessageType(): String? {
    messageType?.takeIf { it.isNotBlank() }?.let { return it }
    return rawContent.toJsonObjectOrNull()?.stringValue("message_type")
}

private const val MESSAGE_TYPE_VIDEO_PROJECT_VIDEO = "video_project_video"
