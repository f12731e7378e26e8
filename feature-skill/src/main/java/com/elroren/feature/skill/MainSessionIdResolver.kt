/*
 * Turns the conversation repository's main-session lookup into a suspend function from a session
 * id to a Result.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository

internal class MainSessionIdResolver(
    private val conversationRepository: ConversationRepository,
) : suspend (String) -> Result<String> {
    override suspend operator fun invoke(sessionId: String): Result<String> {
        return conversationRepository.getMainSessionId(sessionId)
    }
}
