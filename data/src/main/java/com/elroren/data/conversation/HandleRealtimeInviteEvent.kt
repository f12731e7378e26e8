/*
 * Turns an incoming realtime event into a project invite event for the given scope and, when that
 * succeeds, applies it to projectInviteState.
 */
package com.elroren.data.conversation

import com.elroren.runtime.realtime.RealtimeEvent

internal suspend fun CozeConversationRepository.handleRealtimeInviteEvent(
    event: RealtimeEvent,
    scopeToken: ProjectInviteScopeToken,
) {
    val inviteEvent =
        event.toProjectInviteRealtimeEvent(
            scopeToken = scopeToken,
            currentTimeMillis = currentTimeMillis(),
        ) ?: return
    projectInviteState.apply(inviteEvent)
}
