package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectMembersRequest
import com.elroren.api.stone_coze_passport.PassportApiSearchUsersRequest
import com.elroren.api.stone_coze_passport.PassportApiSearchUsersScene
import com.elroren.api.stone_coze_passport.PermissionApiListRecentCollaboratorInviteesRequest
import com.elroren.api.stone_coze_passport.PermissionApiRemoveProjectCollaboratorRequest
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectRepository

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val stonePassportApi: StoneCozePassportApi,
) : CodingProjectRepository {
    private companion object

    override suspend fun getProjectMembers(projectId: String): Result<List<CodingProjectMember>> = runCatching {
        // A blank ID becomes a failed Result without any network call.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val response = cozeCodingIdeApi.getVibeProjectMembers(
            ProjectGetVibeProjectMembersRequest(
                projectId,
                true,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目成员加载失败")
        val members = response.data?.members.orEmpty().mapNotNull { member -> member.toDomainMember() }
        members.creatorFirstDistinct()
    }

    override suspend fun getProjectMemberInviteCandidates(
        projectId: String,
        keyword: String,
    ): Result<List<CodingProjectMemberCandidate>> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        // Trimming sends a whitespace-only keyword to the recent-invitees list.
        val trimmedKeyword = keyword.trim()
        // Without a keyword, offer recently invited collaborators instead of searching.
        if (trimmedKeyword.isBlank()) {
            val response = stonePassportApi.listRecentCollaboratorInvitees(
                PermissionApiListRecentCollaboratorInviteesRequest(
                    38.0,
                    projectId,
                    1.0,
                    50.0,
                    true,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "候选成员加载失败")
            // return@runCatching ends the call here, so the keyword search below never runs for an
            // empty keyword. Entries lacking a user ID or any display name are dropped.
            return@runCatching response.data?.items.orEmpty().mapNotNull { item ->
                val userId = item.userId.orEmpty()
                // A blank nickname counts as missing, so the account name is shown instead.
                val displayName = item.nickname?.takeIf { it.isNotBlank() } ?: item.userName.orEmpty()
                if (userId.isBlank() || displayName.isBlank()) {
                    null
                } else {
                    CodingProjectMemberCandidate(
                        userId,
                        displayName,
                        item.avatarUrl.orEmpty(),
                        "${item.userName.orEmpty()} | UID:$userId",
                    )
                }
            }
        }

        val response = stonePassportApi.publicSearchUsers(
            PassportApiSearchUsersRequest(
                PassportApiSearchUsersScene.VibeProject,
                trimmedKeyword,
                projectId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "候选成员搜索失败")
        response.data?.users.orEmpty().mapNotNull { user ->
            val userId = user.uid.orEmpty()
            val displayName = user.nickname?.takeIf { it.isNotBlank() } ?: user.name.orEmpty()
            if (userId.isBlank() || displayName.isBlank()) {
                null
            } else {
                CodingProjectMemberCandidate(
                    userId,
                    displayName,
                    user.avatarUrl.orEmpty(),
                    "${user.name.orEmpty()} | UID:$userId",
                )
            }
        }
    }

    override suspend fun removeProjectMember(
        projectId: String,
        member: CodingProjectMember,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(member.id.isNotBlank()) { "成员无效" }
        // Checked before the removal request is built, so a failure here means no removal call is
        // sent.
        requireOwner(projectId)
        val response = stonePassportApi.removeProjectCollaborator(
            PermissionApiRemoveProjectCollaboratorRequest(
                38.0,
                projectId,
                member.id,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "操作失败，请稍后重试")
    }

}
