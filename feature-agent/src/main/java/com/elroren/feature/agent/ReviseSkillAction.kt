/*
 * Opens a conversation about the skill with a revise prompt. It uses the same edit and
 * pending-action checks as the other skill actions.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class ReviseSkillAction(
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        if (canEdit && !managedActionPending) {
            actions.openSkillConversation(skill, "改造这个技能：")
        }
    }
}
