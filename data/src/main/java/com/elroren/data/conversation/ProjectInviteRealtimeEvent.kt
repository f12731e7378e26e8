/*
 * Events produced from realtime payloads and consumed by the reducer: Upsert adds or replaces an
 * invite, and Remove drops one by key. Both carry the scope token that the reducer checks before
 * applying them.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectInvite

sealed interface ProjectInviteRealtimeEvent {
    val scopeToken: ProjectInviteScopeToken

    data class Upsert(
        override val scopeToken: ProjectInviteScopeToken,
        val invite: ProjectInvite,
    ) : ProjectInviteRealtimeEvent

    data class Remove(
        override val scopeToken: ProjectInviteScopeToken,
        val projectId: String,
        val workspaceId: String? = null,
    ) : ProjectInviteRealtimeEvent
}
