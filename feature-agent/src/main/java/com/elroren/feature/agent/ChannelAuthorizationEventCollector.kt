/*
 * Turns coordinator authorization events into store intents for one claw.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelAuthorizationEventCollector(
    private val clawId: String,
    private val store: ChannelStore,
) : FlowCollector<ChannelAuthorizationEvent> {
    override suspend fun emit(value: ChannelAuthorizationEvent) {
        // Events carrying another clawId are dropped and nothing is dispatched for them.
        if (value.clawId == clawId) {
            store.dispatch(ChannelIntent.AuthorizationSucceeded(value.channelId))
        }
    }
}
