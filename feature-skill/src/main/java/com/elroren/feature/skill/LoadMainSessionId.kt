/*
 * Looks up the main session id for a session by delegating straight to the conversation
 * repository.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository

suspend fun loadMainSessionId(
    conversationRepository: ConversationRepository,
    sessionId: String,
): Result<String> {
    return conversationRepository.getMainSessionId(sessionId)
}
