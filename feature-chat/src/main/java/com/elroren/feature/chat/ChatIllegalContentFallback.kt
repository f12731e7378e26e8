/*
 * Appends a fixed assistant reply to a message list when the runtime task status marks illegal
 * content, and never adds it twice.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId

internal const val ChatIllegalContentTaskStatus = "IllegalContent"

/**
 * A fixed Chinese-language assistant reply shown in place of an answer.
 */
internal const val ChatIllegalContentFallbackContent = "你好，这个问题我暂时无法回答，让我们换个话题再聊聊吧。"

private const val ChatIllegalContentFallbackLocalId = "chat-illegal-content-fallback"

internal fun chatMessagesWithIllegalContentFallback(
    messages: List<ChatMessage>,
    runtimeState: ChatRuntimeState,
    fallbackSessionId: SessionId? = null,
): List<ChatMessage> {
    // Only this exact status string triggers the fallback; any other status returns the list
    // unchanged.
    if (runtimeState.taskStatus != ChatIllegalContentTaskStatus) return messages
    // The fixed id makes repeated calls idempotent: once the fallback is in the list, the list
    // comes back as is.
    if (messages.any { it.id == MessageId(ChatIllegalContentFallbackLocalId) }) return messages

    // The session comes from the last message, else from fallbackSessionId. With neither, as with
    // an empty list and no fallback id, nothing is added.
    val sessionId = messages.lastOrNull()?.sessionId ?: fallbackSessionId ?: return messages
    // createdAtMillis is the later of the last message's time and runtimeState.updatedAtMillis.
    // For example, 1000 and 1500 give 1500, so the reply is never older than the last message.
    // conversationId is null for an empty list.
    val fallbackMessage = ChatMessage(
        id = MessageId(ChatIllegalContentFallbackLocalId),
        localId = ChatIllegalContentFallbackLocalId,
        sessionId = sessionId,
        conversationId = messages.lastOrNull()?.conversationId,
        sender = MessageSender.Assistant,
        content = ChatIllegalContentFallbackContent,
        createdAtMillis = maxOf(messages.lastOrNull()?.createdAtMillis ?: 0L, runtimeState.updatedAtMillis),
        status = MessageStatus.Sent,
    )
    return messages + fallbackMessage
}
