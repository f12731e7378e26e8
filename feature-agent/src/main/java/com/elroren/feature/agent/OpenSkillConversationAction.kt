/*
 * Builds a click callback that opens a conversation about one skill with a fixed prompt; the
 * top-level helper turns such a request into a store intent.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal class OpenSkillConversationAction(
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val state: AgentSkillsStoreState,
    private val actions: AgentSkillsListActions,
    private val skill: AgentSkill,
) : () -> Unit {
    override fun invoke() {
        // All three guards must pass; a read-only view, a disconnected context or a pending
        // managed action makes the tap do nothing.
        if (!readOnly && !context.disconnected && !state.managedActionPending) {
            actions.openSkillConversation(skill, "改造这个技能：")
        }
    }
}

internal fun openSkillConversation(store: AgentSkillsStore, skill: AgentSkill, title: String) {
    // The store gets the skill id together with a draft built from the skill and title.
    store.dispatch(AgentSkillsIntent.OpenConversation(skill.id, skill.toInputAreaDraft(title)))
}
