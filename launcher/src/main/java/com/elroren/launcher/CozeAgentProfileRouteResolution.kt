/*
 * Suspending function object that maps an agent id to its main session id by returning the
 * conversation repository's Result as is.
 */
package com.elroren.launcher

import com.elroren.data.conversation.CozeConversationRepository

class CozeAgentProfileRouteResolution(private val repository: CozeConversationRepository) : suspend (String) -> Result<String> {
    override suspend fun invoke(agentId: String): Result<String> = repository.getMainSessionId(agentId)
}
