package com.elroren.data.video

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonMemberLevel
import com.elroren.api.claw.CommonMemberType
import com.elroren.api.claw.ProjectMemberGetProjectMembersRequest
import com.elroren.api.claw.SessionConversationCreateSessionConversationRequest
import com.elroren.api.claw.SessionConversationListSessionConversationRequest
import com.elroren.api.claw.SessionConversationUpdateSessionConversationRequest
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository

class CozeVideoProjectRepository(
    private val clawApi: ClawApi,
    private val currentUserIdProvider: suspend () -> String
) : VideoProjectRepository {
    private companion object

    override suspend fun listProjectConversations(
        projectId: String
    ): Result<List<VideoProjectConversation>> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        val response = clawApi.listSessionConversation(
            SessionConversationListSessionConversationRequest(
                projectId,
                50.0,
                0.0
            )
        )
        ensureSuccess(response.code, response.msg, "项目会话列表加载失败")
        // Entries that do not convert are dropped, so the list can be shorter than the response.
        response.data?.sessionConversationList.orEmpty().mapNotNull { it.toDomainConversation() }
    }

    override suspend fun isProjectAdmin(projectId: String): Result<Boolean> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        val currentUserId = currentUserIdProvider()
        // A blank current user id short-circuits to false without calling the member API, so an
        // absent session never reads as admin.
        if (currentUserId.isBlank()) return@runCatching false

        val response = clawApi.getProjectMembers(
            ProjectMemberGetProjectMembersRequest(projectId)
        )
        ensureSuccess(response.code, response.msg, "项目权限加载失败")
        // A missing member list yields false rather than an error.
        val members = response.data?.members.orEmpty()
        // Only the current user listed as a user-type owner counts as admin.
        members.any { member ->
            member.userType == CommonMemberType.User &&
                member.userId == currentUserId &&
                member.userLevel == CommonMemberLevel.Owner
        }
    }

    override suspend fun createProjectConversation(
        projectId: String,
        name: String
    ): Result<VideoProjectConversation> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        // Names that are empty or only whitespace fall back to a default, so creation does not
        // fail on them, unlike renaming.
        val normalizedName = name.trim().ifBlank { "未命名视频项目" }
        val response = clawApi.createSessionConversation(
            SessionConversationCreateSessionConversationRequest(
                projectId,
                normalizedName
            )
        )
        ensureSuccess(response.code, response.msg, "项目会话创建失败")
        // A success response without a conversation, or one that does not convert, still becomes a
        // failed Result.
        response.data?.sessionConversation?.toDomainConversation()
            ?: error("项目会话创建成功但缺少会话信息")
    }

    override suspend fun updateProjectConversationName(
        conversationId: String,
        name: String
    ): Result<Unit> = runCatching {
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        require(name.isNotBlank()) { "会话名称为空" }
        val response = clawApi.updateSessionConversation(
            SessionConversationUpdateSessionConversationRequest(
                conversationId,
                name.trim()
            )
        )
        ensureSuccess(response.code, response.msg, "项目会话重命名失败")
        Unit
    }

}
