/*
 * Opens a conversation about the skill with a republish prompt, but only when editing is allowed
 * and no managed action is pending.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class RepublishSkillAction(
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        if (canEdit && !managedActionPending) {
            actions.openSkillConversation(skill, "这个技能我做了改动，重新发布一下。")
        }
    }
}
