package com.elroren.feature.agent

/**
 * The intent carries no data; the store drives creation.
 */
internal fun createSkill(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.createSkill)
}
