/*
 * Loads the main session id for an agent from the conversation repository and returns that Result
 * directly.
 */
package com.elroren.launcher

import com.elroren.data.conversation.CozeConversationRepository

internal class MainSessionIdLoader(
    private val conversationRepository: CozeConversationRepository,
) {
    suspend operator fun invoke(agentId: String): Result<String> =
        conversationRepository.getMainSessionId(agentId = agentId)
}
