package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class UpgradeSkillAction(
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val state: AgentSkillsStoreState,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        if (!readOnly && !context.disconnected && !state.managedActionPending) {
            // Only requests the upgrade; the requestOperation handler decides what happens next.
            actions.requestOperation(skill, AgentSkillOperation.Upgrade)
        }
    }
}
