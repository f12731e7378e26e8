/*
 * Describes a fallback: its cause, whether cached members were used, the account generation, and a
 * phase defaulting to "list_invitees".
 */
package com.elroren.data.device

data class ProjectProfileInviteeFallback(
    val cause: Throwable,
    val usedCachedMembers: Boolean,
    val accountGeneration: Long,
    val phase: String = "list_invitees"
)
