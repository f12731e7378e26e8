/*
 * Loads the agent panel's recent list for the current user. Each call reads the enterprise state
 * fresh and builds a scope from the user, organization and conversation agent.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState

internal class AgentPanelRecentLoader(
    private val currentUserId: String,
    private val enterpriseState: () -> EnterpriseState,
    private val agentPanelRecentStore: AgentPanelRecentStore,
) {
    suspend fun load(
        conversation: ConversationSummary?,
    ): List<String> {
        val state = enterpriseState()
        val scope = agentPanelRecentScope(
            currentUserId,
            state.organizationId,
            conversation?.agentId,
        )
        // When no scope can be built, an empty list is returned and the store is not queried.
        return scope?.let { agentPanelRecentStore.load(it) } ?: emptyList()
    }
}
