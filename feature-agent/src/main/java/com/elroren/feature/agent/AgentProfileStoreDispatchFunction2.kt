/*
 * Exposes an AgentProfileStore as a function value, forwarding every intent straight to its
 * dispatch.
 */
package com.elroren.feature.agent

internal class AgentProfileStoreDispatchFunction2(
    private val store: AgentProfileStore,
) : (AgentProfileStoreIntent) -> Unit {
    override fun invoke(intent: AgentProfileStoreIntent) {
        store.dispatch(intent)
    }
}
