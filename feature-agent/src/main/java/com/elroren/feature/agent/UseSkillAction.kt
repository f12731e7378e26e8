/*
 * Opens a conversation keyed by the skill's id, with a draft built by toInputAreaDraft.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.SkillSummary

internal fun useSkill(store: AgentSkillsStore, skill: SkillSummary) {
    store.dispatch(AgentSkillsIntent.OpenConversation(skill.id, skill.toInputAreaDraft(), true))
}
