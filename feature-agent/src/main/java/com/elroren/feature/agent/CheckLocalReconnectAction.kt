/*
 * Asks the store for a reconnect check by dispatching CheckReconnect.
 */
package com.elroren.feature.agent

internal fun checkLocalReconnect(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.CheckReconnect)
}
