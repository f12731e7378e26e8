/*
 * Passes a scoped event from the coordinator straight to consumeRealtimeEvent, with no other
 * handling.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.consumeRealtimeEventFromCoordinator(
    event: ScopedConversationRealtimeEvent,
) {
    consumeRealtimeEvent(event)
}
