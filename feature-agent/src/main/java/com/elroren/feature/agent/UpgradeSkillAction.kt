/*
 * Requests an Upgrade operation for the skill through the actions, but only when editing is
 * allowed and no managed action is pending.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class UpgradeSkillAction(
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        if (canEdit && !managedActionPending) {
            actions.requestOperation(skill, AgentSkillOperation.Upgrade)
        }
    }
}
