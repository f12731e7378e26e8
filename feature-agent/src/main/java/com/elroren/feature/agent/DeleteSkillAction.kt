/*
 * Handles a delete tap for one skill. It does nothing unless editing is allowed and no managed
 * action is pending.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource

internal class DeleteSkillAction(
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val skill: AgentSkill,
    private val actions: AgentSkillsListActions,
) : () -> Unit {
    override fun invoke() {
        if (canEdit && !managedActionPending) {
            // A listed skill whose source is Created is not deleted from here. The user gets error
            // feedback and no delete request is sent.
            if (skill.listed && skill.source == AgentSkillSource.Created) {
                actions.showFeedback(
                    AgentFeedbackKind.Error,
                    "技能已上架，请先到扣子 Web 端下架后再删除",
                )
            } else {
                actions.requestOperation(skill, AgentSkillOperation.Delete)
            }
        }
    }
}
