/*
 * Pipes the coordinator's authorization events into the store through a collector filtered by
 * clawId.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.CoroutineScope

private class ChannelAuthorizationSubscription(
    private val coordinator: ChannelAuthorizationCoordinator,
    private val clawId: String,
    private val store: ChannelStore,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the events flow completes or the calling coroutine is cancelled.
        coordinator.events.collect(ChannelAuthorizationEventCollector(clawId, store))
    }
}
