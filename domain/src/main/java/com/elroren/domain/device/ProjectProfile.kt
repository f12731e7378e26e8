/*
 * Immutable snapshot of a project's profile. The member, agent and pending counts are stored
 * separately from the name and preview lists, and nothing here keeps the counts in line with the
 * list sizes.
 */
package com.elroren.domain.device

/**
 * isLocal defaults to false and onlineStatus defaults to null, so callers may leave both out;
 * createdAtMillis has no default and may also be null.
 */
data class ProjectProfile(
    val id: String,
    val name: String,
    val description: String,
    val ownerId: String,
    val canEditProfile: Boolean,
    val createdAtMillis: Long?,
    val memberNames: List<String>,
    val agentNames: List<String>,
    val memberPreviews: List<ProjectProfilePerson>,
    val agentPreviews: List<ProjectProfilePerson>,
    val memberCount: Int,
    val agentCount: Int,
    val pendingMemberCount: Int,
    val creatorName: String,
    val creatorAvatarUrl: String,
    val clawAvatarUrl: String,
    val pinned: Boolean,
    val video: Boolean,
    val isLocal: Boolean = false,
    val onlineStatus: LocalProjectOnlineStatus? = null,
)
