/*
 * Saves the list of recent agent panel ids under a scope built from the user, the current
 * organization and the conversation's agent.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState

internal suspend fun saveAgentPanelRecent(
    currentUserId: String,
    enterpriseState: State<EnterpriseState>,
    store: AgentPanelRecentStore,
    summary: ConversationSummary?,
    recentIds: List<String>
) {
    // A null summary passes a null agent id, and a null scope skips saving.
    val scope = agentPanelRecentScope(
        currentUserId,
        enterpriseState.value.organizationId,
        summary?.agentId
    ) ?: return
    store.save(scope, recentIds)
}
