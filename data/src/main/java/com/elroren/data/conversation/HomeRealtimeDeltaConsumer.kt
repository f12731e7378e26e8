/*
 * Callable wrapper that hands each scoped home realtime delta to the repository for consumption.
 */
package com.elroren.data.conversation

internal class HomeRealtimeDeltaConsumer(
    private val repository: CozeConversationRepository,
) {
    suspend operator fun invoke(
        delta: ScopedHomeConversationRealtimeDelta,
    ) {
        repository.consumeHomeRealtimeDelta(delta)
    }
}
