/*
 * Builds a suspend loader that turns a project's members into @-mention data. It returns empty
 * data when no project id is set or when fewer than two members remain after normalizing.
 */
package com.elroren.inputarea

const val VIDEO_AGENT_ID = "video_agent"

fun createVideoProjectAtMembersLoader(options: VideoProjectAtMembersLoaderOptions): suspend () -> AtMembersData {
    return {
        // A null or whitespace-only id becomes empty, so both take the empty branch before any
        // members are loaded.
        val projectId = options.getProjectId()?.trim().orEmpty()
        if (projectId.isEmpty()) {
            createEmptyAtMembersData()
        } else {
            val projectMembers = options.loadProjectMembers(projectId)
            // Members whose normalizedOrNull result is null are dropped before the size check, so
            // they do not count toward the two-member minimum.
            val videoMembers =
                projectMembers.people
                    .mapNotNull(AtMember::normalizedOrNull)
            // With at most one project member there is nobody else to mention.
            if (videoMembers.size <= 1) {
                createEmptyAtMembersData()
            } else {
                // A missing callback and a null result are handled alike: the agent gets the
                // default name and a null avatar.
                val videoAgentInfo = options.getVideoAgentInfo?.invoke()
                AtMembersData(
                    agents =
                        listOfNotNull(
                            AtMember(
                                id = VIDEO_AGENT_ID,
                                type = AtMentionType.Agents,
                                name = videoAgentInfo?.name ?: "视频创作专家",
                                avatar = videoAgentInfo?.avatarUrl,
                            ).let(AtMember::normalizedOrNull),
                        ),
                    people = videoMembers,
                )
            }
        }
    }
}
