package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource

internal class DeleteSkillAction(
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val state: AgentSkillsStoreState,
    private val skill: AgentSkill,
    private val actions: AgentSkillsListActions,
) : () -> Unit {
    override fun invoke() {
        if (!readOnly && !context.disconnected && !state.managedActionPending) {
            // Listed skills of source Created are refused with an error message; unlisted skills
            // and other sources go to the delete request.
            if (skill.listed && skill.source == AgentSkillSource.Created) {
                actions.showFeedback(
                    AgentFeedbackKind.Error,
                    "技能已上架，暂不支持删除。需要先到扣子 Web 端完成下架后才能删除",
                )
            } else {
                actions.requestOperation(skill, AgentSkillOperation.Delete)
            }
        }
    }
}
