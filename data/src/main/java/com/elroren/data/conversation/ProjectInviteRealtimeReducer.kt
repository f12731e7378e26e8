/*
 * Applies one realtime event to the current invite list and returns a new list, ignoring events
 * from another scope.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectInvite

class ProjectInviteRealtimeReducer {
    fun reduce(
        current: List<ProjectInvite>,
        event: ProjectInviteRealtimeEvent,
        currentScopeToken: ProjectInviteScopeToken?,
    ): List<ProjectInvite> {
        // event.scopeToken is non-null, so a null current token matches no event and the list is
        // returned unchanged.
        if (event.scopeToken != currentScopeToken) return current
        // Upsert uses map addition to replace any entry with the same realtimeKey, then re-sorts
        // the list newest first, so invites with time 0 end up last. Remove keeps every item whose
        // key differs.
        return when (event) {
            is ProjectInviteRealtimeEvent.Upsert -> {
                (current.associateBy { it.realtimeKey() } +
                    mapOf(event.invite.realtimeKey() to event.invite))
                    .values
                    .sortedByDescending { it.inviteTimeMillis }
            }

            is ProjectInviteRealtimeEvent.Remove -> current.filterNot { item ->
                item.realtimeKey() == event.realtimeKey()
            }
        }
    }
}
