/*
 * Renders a card with total and synced third-party skill counts from store state, plus the
 * disconnected flag from context.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ThirdPartySyncCardItem(
    private val state: AgentSkillsStoreState,
    private val context: AgentSkillsContext,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        ThirdPartyAgentSkillSyncCard(
            totalSkillCount = state.thirdPartySkillCount,
            syncedSkillCount = state.syncedSkillCount,
            disconnected = context.disconnected,
        )
    }
}
