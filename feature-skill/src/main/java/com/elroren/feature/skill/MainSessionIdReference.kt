/*
 * Wraps ConversationRepository.getMainSessionId as a suspend function value that maps an agent id
 * to a Result holding a session id.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository

import kotlin.Result

internal class MainSessionIdReference(
    private val conversationRepository: ConversationRepository,
) : suspend (String) -> Result<String> {
    override suspend fun invoke(agentId: String): Result<String> = conversationRepository.getMainSessionId(agentId)
}
