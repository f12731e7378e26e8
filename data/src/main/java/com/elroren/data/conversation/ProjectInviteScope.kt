/*
 * Identifies whose invites are loaded: a trimmed user id plus an organization id.
 */
package com.elroren.data.conversation

data class ProjectInviteScope(
    val userId: String,
    val organizationId: String,
)
