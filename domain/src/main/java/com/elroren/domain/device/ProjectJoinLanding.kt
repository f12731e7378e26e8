/*
 * Gathers project, owner, type, link expiry, relation and organization-match data for a join;
 * appSupported is true when omitted.
 */
package com.elroren.domain.device

data class ProjectJoinLanding(
    val projectId: String,
    val projectName: String,
    val ownerName: String,
    val ownerAvatarUrl: String,
    val memberCount: Int,
    val projectType: ProjectInviteProjectType,
    val linkExpired: Boolean,
    val relation: ProjectInviteRelation,
    val organizationMatched: Boolean,
    val appSupported: Boolean = true
)
