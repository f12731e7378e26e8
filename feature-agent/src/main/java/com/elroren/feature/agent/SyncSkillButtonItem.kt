/*
 * Renders the sync button for one third-party skill, reading shared store state.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import com.elroren.domain.skill.AgentSkill

internal class SyncSkillButtonItem(
    private val state: AgentSkillsStoreState,
    private val skill: AgentSkill,
    private val context: AgentSkillsContext,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    fun invoke() {
        // Only this skill's id in the syncing set marks it as syncing.
        val syncing = state.syncingSkillIds.contains(skill.id)
        ThirdPartyAgentSkillSyncButton(
            syncing = syncing,
            enabled = context.canSyncThirdPartySkills && state.syncingSkillIds.isEmpty() && !state.loading,
            onClick = { actions.syncThirdPartySkill(skill) },
        )
    }
}
