/*
 * Holds everything a project profile screen needs as one immutable value, including preview and
 * count fields for members and agents. Three properties are computed on each read, so they follow
 * copies made with changed counts or flags.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.LocalProjectOnlineStatus
import com.elroren.domain.device.ProjectProfilePerson

data class ProjectProfileData(
    val id: String,
    val name: String,
    val description: String,
    val creatorName: String,
    val createdAt: String,
    val memberNames: List<String>,
    val agentNames: List<String>,
    val memberPreviews: List<ProjectProfilePerson>,
    val agentPreviews: List<ProjectProfilePerson>,
    val memberCount: Int,
    val agentCount: Int,
    val pendingMemberCount: Int,
    val creatorAvatarUrl: String,
    val clawAvatarUrl: String,
    val pinned: Boolean,
    val isOwner: Boolean,
    val video: Boolean,
    val isLocal: Boolean,
    val onlineStatus: LocalProjectOnlineStatus?,
    val colorIndex: Int
) {
    val isMultiUser: Boolean get() = memberCount > 1 || agentCount > 1
    val canReport: Boolean get() = canReportProjectProfile(video, isLocal)
    /**
     * For example, memberCount 3 with pendingMemberCount 2 gives "3(待确认2)", and with no pending
     * members it is just "3".
     */
    val memberCountText: String get() = "$memberCount${if (pendingMemberCount > 0) "(待确认$pendingMemberCount)" else ""}"
}
