/*
 * Bundles a project's owner and video flags, status, joined and pending members, and agents.
 */
package com.elroren.domain.device

data class ProjectCollaboration(
    val isOwner: Boolean,
    val isVideo: Boolean,
    val status: ProjectStatus,
    val joined: List<ProjectMember>,
    val pending: List<ProjectMember>,
    val agents: List<ProjectAgent>,
)
