/*
 * Immutable record of one project member; userId, accountId and clawId are each nullable, so any
 * of them may be absent.
 */
package com.elroren.domain.device

data class ProjectMember(
    val id: String,
    val userId: String?,
    val accountId: String?,
    val clawId: String?,
    val name: String,
    val avatarUrl: String,
    val role: String,
    val pending: Boolean,
    val removable: Boolean,
)
