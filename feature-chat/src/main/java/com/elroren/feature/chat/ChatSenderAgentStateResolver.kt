/*
 * Suspending lookup of an agent's latest state by id; the result may be null.
 */
package com.elroren.feature.chat

interface ChatSenderAgentStateResolver {
    suspend fun resolveLatest(agentId: String): ChatSenderAgentState?
}
