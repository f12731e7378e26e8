/*
 * Builds a click callback that asks for an edited skill to be republished by opening its
 * conversation with a fixed prompt.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class PublishChangesAction(
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val state: AgentSkillsStoreState,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        // Same guards as the edit action, so taps are ignored in the same states.
        if (!readOnly && !context.disconnected && !state.managedActionPending) {
            actions.openSkillConversation(skill, "这个技能我做了改动，重新发布一下。")
        }
    }
}
