/*
 * Dispatches Reconnect to the store and hands no result back.
 */
package com.elroren.feature.agent

internal fun reconnectThirdPartyAgent(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.Reconnect)
}
