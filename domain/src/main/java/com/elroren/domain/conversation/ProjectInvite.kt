/*
 * Describes a project invite: the project, its inviter, its kind, an invite time defaulting to
 * zero, and an optional workspace.
 */
package com.elroren.domain.conversation

data class ProjectInvite(
    val projectId: String,
    val projectName: String,
    val inviterName: String,
    val inviterAvatarUrl: String,
    val projectKind: ConversationKind,
    val inviteTimeMillis: Long = 0L,
    val workspaceId: String? = null,
)
