package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

/**
 * Sends the skill together with the given title to the store.
 */
internal fun openSkillConversation(store: AgentSkillsStore, skill: AgentSkill, title: String) {
    store.dispatch(AgentSkillsIntent.OpenSkillConversation(skill, title))
}
