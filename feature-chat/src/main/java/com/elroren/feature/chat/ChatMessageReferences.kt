/*
 * Points each message's reference at the referenced message's copy in the same list, with sender
 * details backfilled and nested references cleared. Messages whose reference does not change stay
 * the same instance. When the input is a ChatMessageWindow, the result goes back through that
 * window.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindow

fun resolveChatMessageReferences(
    messages: List<ChatMessage>
): List<ChatMessage> {
    // An empty list comes back as the same object, wrapper included.
    if (messages.isEmpty()) return messages

    // If two messages share an id, the later one wins in this map.
    val messagesById = messages.associateBy { it.id.value }
    val resolvedMessages = messages.map { message ->
        val resolvedReferenceMessage = resolveFrom(
            source = message.referenceMessage,
            referenceMessageId = message.referenceMessageId,
            messagesById = messagesById,
            ownerMessageId = message.id.value
        )
        // If nothing resolves, the original id is kept.
        val resolvedReferenceId = resolvedReferenceMessage?.id?.value ?: message.referenceMessageId
        // Data-class equality lets unchanged messages skip the copy.
        if (
            resolvedReferenceMessage == message.referenceMessage &&
            resolvedReferenceId == message.referenceMessageId
        ) {
            message
        } else {
            message.copy(
                referenceMessage = resolvedReferenceMessage,
                referenceMessageId = resolvedReferenceId
            )
        }
    }
    return messages.withMessages(resolvedMessages)
}

fun List<ChatMessage>.withMessages(messages: List<ChatMessage>): List<ChatMessage> {
    // Any other list is returned as the new list itself.
    return (this as? ChatMessageWindow)?.withMessages(messages) ?: messages
}

private fun resolveFrom(
    source: ChatMessage?,
    referenceMessageId: String?,
    messagesById: Map<String, ChatMessage>,
    ownerMessageId: String?
): ChatMessage? {
    // The embedded reference's id takes priority over referenceMessageId. With neither, there is
    // nothing to resolve.
    val targetId = source?.id?.value ?: referenceMessageId ?: return null
    val resolvedMessage = messagesById[targetId]
        ?.takeIf { it.id.value != ownerMessageId }
    return resolvedMessage?.asReferencePreviewSource(payloadReference = source) ?: source
}

// Fills missing sender details from the payload reference and drops nested references.
private fun ChatMessage.asReferencePreviewSource(payloadReference: ChatMessage?): ChatMessage {
    return copy(
        senderName = senderName ?: payloadReference?.senderName,
        senderAvatarUrl = senderAvatarUrl ?: payloadReference?.senderAvatarUrl,
        senderInfo = senderInfo ?: payloadReference?.senderInfo,
        referenceMessage = null,
        referenceMessageId = null
    )
}
