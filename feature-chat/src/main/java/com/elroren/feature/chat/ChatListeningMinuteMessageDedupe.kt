/*
 * Collapses repeated listening-minute card messages in a chat list so that the latest one wins.
 * Each message is parsed into a business key of trimmed ids. A message whose key has a primary
 * part removes every earlier kept message whose key overlaps it, and the other messages keep their
 * order.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * Trimming turns blank ids into null, so " m1 " and "m1" yield the same key part.
 */
internal fun ChatListeningMinuteCardPayload.toBusinessKey(): ChatListeningMinuteBusinessKey {
    return ChatListeningMinuteBusinessKey(
        minuteId = businessMinuteId.normalizedBusinessId(),
        meetingId = meetingId.normalizedBusinessId(),
        sourceMessageId = sourceMessageId.normalizedBusinessId(),
        recordingSessionId = recordingSessionId.normalizedBusinessId(),
    )
}

// Drops earlier listening-minute messages whose business key overlaps a later one.
internal fun dedupeChatListeningMinuteMessages(messages: List<ChatMessage>): List<ChatMessage> {
    if (messages.isEmpty()) {
        return messages
    }
    val keyedAssistantMessages = ArrayList<KeyedChatMessage>()
    var hasBusinessDuplicate = false
    messages.forEach { message ->
        val keyedMessage = KeyedChatMessage(
            message = message,
            key = resolveListeningMinuteBusinessKey(message),
        )
        val key = keyedMessage.key
        // Messages with no key are never removed, and keys without a primary part may be removed
        // later but remove nothing themselves.
        if (key?.primary != null) {
            val indexesToRemove = ArrayList<Int>()
            // Collects indexes from high to low, so each removeAt leaves the lower indexes that
            // are still queued unchanged.
            keyedAssistantMessages.indices.reversed().forEach { index ->
                val existingKey = keyedAssistantMessages[index].key
                if (existingKey != null && key.overlaps(existingKey)) {
                    indexesToRemove += index
                }
            }
            indexesToRemove.forEach { index ->
                keyedAssistantMessages.removeAt(index)
                hasBusinessDuplicate = true
            }
        }
        keyedAssistantMessages += keyedMessage
    }
    // When nothing was dropped, the input list itself is returned without copying.
    return if (hasBusinessDuplicate) {
        ArrayList<ChatMessage>(keyedAssistantMessages.size).apply {
            keyedAssistantMessages.forEach { add(it.message) }
        }
    } else {
        messages
    }
}

private fun resolveListeningMinuteBusinessKey(message: ChatMessage): ChatListeningMinuteBusinessKey? {
    return message
        .resolveChatA2uiPayload()
        ?.let { payload ->
            parseChatListeningMinuteCard(payload, sourceMessageId = message.id.value)
        }
        ?.toBusinessKey()
}

private fun String?.normalizedBusinessId(): String? {
    return this?.trim()?.takeIf { it.isNotEmpty() }
}
