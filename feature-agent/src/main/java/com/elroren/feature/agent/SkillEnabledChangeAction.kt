/*
 * Passes a toggle's new enabled value for one skill to the actions, and drops it while editing is
 * off or a managed action is pending.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class SkillEnabledChangeAction(
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (canEdit && !managedActionPending) {
            actions.updateSkillEnabled(skill, enabled)
        }
    }
}
