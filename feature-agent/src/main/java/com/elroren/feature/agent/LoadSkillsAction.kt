/*
 * Asks the store to load skills by dispatching the Load intent.
 */
package com.elroren.feature.agent

internal fun loadSkills(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.Load)
}
