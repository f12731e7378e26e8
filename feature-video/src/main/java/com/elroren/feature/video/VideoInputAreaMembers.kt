/*
 * Builds the @-mention candidates for the video editor input. A collaboration target is chosen
 * from the project and workspace ids, and the collaboration is fetched through a loader the caller
 * supplies. Its joined members become people, listed alongside a single video agent entry. The
 * result is an empty AtMembersData when there is no target or too few members.
 */
package com.elroren.feature.video

import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMembersData
import com.elroren.inputarea.AtMentionType

fun videoProjectEditorCollaborationTarget(
    projectId: String,
    workspaceId: String = ""
): ProjectCollaborationTarget? {
    if (projectId.isBlank()) return null
    // A workspace id counts only when non-blank and different from the project id: ("p1", "w1")
    // yields Workspace(w1, child p1), while ("p1", "p1") or ("p1", "") yields Project(p1).
    val targetWorkspaceId = workspaceId.takeIf { it.isNotBlank() && it != projectId }
    return if (targetWorkspaceId != null) {
        ProjectCollaborationTarget.Workspace(
            workspaceId = targetWorkspaceId,
            childSessionId = projectId
        )
    } else {
        ProjectCollaborationTarget.Project(projectId = projectId)
    }
}

suspend fun loadVideoInputAreaMembers(
    collaborationTarget: ProjectCollaborationTarget?,
    loadCollaboration: suspend (ProjectCollaborationTarget) -> Result<ProjectCollaboration>,
    videoAgentName: String?,
    videoAgentAvatar: String?
): AtMembersData {
    val target = collaborationTarget ?: return AtMembersData()
    // getOrThrow rethrows a failed load to the caller rather than returning empty members.
    return loadCollaboration(target)
        .getOrThrow()
        .toVideoInputAreaMembers(
            videoAgentName = videoAgentName,
            videoAgentAvatar = videoAgentAvatar
        )
}

fun ProjectCollaboration.toVideoInputAreaMembers(
    videoAgentName: String?,
    videoAgentAvatar: String?
): AtMembersData {
    // Members whose trimmed userId is null or empty are dropped; names are trimmed, and empty ones
    // get a fixed placeholder.
    val joinedMembers = joined.mapNotNull { member ->
        val memberId = member.userId?.trim().orEmpty()
        memberId.takeIf { it.isNotEmpty() }?.let { id ->
            AtMember(
                id = id,
                type = AtMentionType.People,
                name = member.name.trim().ifEmpty { "未命名成员" },
                avatar = member.avatarUrl.takeIf { it.isNotBlank() }
            )
        }
    }

    // With zero or one identifiable member the result is empty, so the agent entry is not offered
    // either.
    if (joinedMembers.size <= 1) {
        return AtMembersData()
    }

    // The agent name falls back to a fixed default when missing or blank, and a blank avatar
    // becomes null.
    val agents = listOf(
        AtMember(
            id = VIDEO_AGENT_AT_ID,
            type = AtMentionType.Agents,
            name = videoAgentName?.trim()?.takeIf { it.isNotEmpty() } ?: "视频创作专家",
            avatar = videoAgentAvatar?.takeIf { it.isNotBlank() }
        )
    )

    return AtMembersData(
        agents = agents,
        people = joinedMembers
    )
}

/**
 * Fixed id that marks the agent entry among the mention candidates.
 */
private const val VIDEO_AGENT_AT_ID = "video_agent"
