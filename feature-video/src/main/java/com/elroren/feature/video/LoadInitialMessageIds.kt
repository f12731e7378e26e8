/*
 * Loads a conversation's first page of messages into the chat repository, then reads the ids of
 * the messages it holds. The session id comes from the conversation's own session id, or else from
 * the project id. Loading must finish before the read, so the ids reflect the loaded page.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.video.VideoProjectConversation
import kotlinx.coroutines.flow.first

internal suspend fun loadInitialMessageIds(
    conversationId: String,
    conversationsById: Map<String, VideoProjectConversation>,
    projectId: String,
    chatRepository: ChatRepository
): Set<String> {
    // A conversation id missing from the map and a blank session id both fall back to projectId.
    val sessionIdValue = conversationsById[conversationId]
        ?.let { conversation -> videoChatSessionId(conversation, fallbackProjectId = projectId) }
        ?: projectId
    val sessionId = SessionId(value = sessionIdValue)
    val normalizedConversationId = ConversationId(value = conversationId)
    chatRepository.loadInitial(
        sessionId = sessionId.value,
        conversationId = normalizedConversationId.value
    )
    // first() takes only the current emission, so the returned set is a snapshot and is not kept
    // up to date.
    return chatRepository.observeMessages(
        sessionId = sessionId.value,
        conversationId = ConversationId(value = conversationId).value
    ).first().mapTo(mutableSetOf()) { message -> message.id.value }
}

/** A project conversation's chat session: its own session id, else the project's. */
internal fun videoChatSessionId(conversation: VideoProjectConversation, fallbackProjectId: String): String =
    conversation.sessionId.ifBlank { fallbackProjectId }
