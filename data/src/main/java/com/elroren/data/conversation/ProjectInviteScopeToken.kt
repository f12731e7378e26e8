/*
 * Pairs a scope with a generation, so reloads from earlier updates are ignored.
 */
package com.elroren.data.conversation

data class ProjectInviteScopeToken(
    val scope: ProjectInviteScope,
    val generation: Long,
)
