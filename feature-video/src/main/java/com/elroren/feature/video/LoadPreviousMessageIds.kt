/*
 * Asks the chat repository for an earlier page of a conversation's messages. When loadPrevious
 * returns true, it returns the ids of the messages the repository now holds. When loadPrevious
 * returns false, it returns null.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.video.VideoProjectConversation
import kotlinx.coroutines.flow.first

internal suspend fun loadPreviousMessageIds(
    conversationId: String,
    conversationsById: Map<String, VideoProjectConversation>,
    projectId: String,
    chatRepository: ChatRepository
): Set<String>? {
    // Resolves the session the same way as loadInitialMessageIds: an unknown conversation or a
    // blank session id falls back to projectId.
    val sessionIdValue = conversationsById[conversationId]
        ?.let { conversation -> videoChatSessionId(conversation, fallbackProjectId = projectId) }
        ?: projectId
    val sessionId = SessionId(value = sessionIdValue)
    val normalizedConversationId = ConversationId(value = conversationId)
    // null when nothing earlier could be loaded
    return if (!chatRepository.loadPrevious(
            sessionId = sessionId.value,
            conversationId = normalizedConversationId.value
        )
    ) {
        null
    } else {
        // The ids come from the flow's first emission, not from loadPrevious itself.
        chatRepository.observeMessages(
            sessionId = sessionId.value,
            conversationId = ConversationId(value = conversationId).value
        ).first().mapTo(mutableSetOf()) { message -> message.id.value }
    }
}
