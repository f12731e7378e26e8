/*
 * Dispatches SetEnabled for the skill with a null continuation, unlike the confirmation path.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

internal fun updateSkillEnabled(store: AgentSkillsStore, skill: AgentSkill, enabled: Boolean) {
    store.dispatch(AgentSkillsIntent.SetEnabled(skill, enabled, null))
}
