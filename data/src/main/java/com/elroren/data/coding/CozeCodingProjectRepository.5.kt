package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectMembersRequest
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import kotlinx.coroutines.flow.MutableStateFlow

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
) : CodingProjectRepository {
    private val mutableCurrentProjectProfile = MutableStateFlow<CodingProjectProfile?>(null)
    private val previewSandboxWsUrls = mutableMapOf<String, String?>()

    override suspend fun getProjectProfile(projectId: String): Result<CodingProjectProfile> {
        // Any failure from require, error or getOrThrow below comes back as a failed Result
        // instead of a thrown exception.
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val projectResult = cozeCodingIdeApi.getVibeProject(
                request = ProjectGetVibeProjectRequest(projectId, ProjectProjectSymbol.ProjectSymbolVersion3),
            ).getOrThrow()
            ensureSuccess(projectResult.code, projectResult.msg, "项目信息加载失败")
            val project = projectResult.data?.projectInfo ?: error("项目信息为空")
            // A failed member request or an error code leaves only the creator in the list.
            val members = cozeCodingIdeApi.getVibeProjectMembers(
                request = ProjectGetVibeProjectMembersRequest(
                    projectId,
                    true,
                ),
            ).getOrNull()
                ?.takeIf { result -> result.code == null || result.code == 0.0 }
                ?.data
                ?.members
                .orEmpty()
                .mapNotNull { member -> member.toDomainMember() }
            val owner = members.firstOrNull(CodingProjectMember::owner)
            val creator = project.creatorInfo
            // Name fallback order is creator nickname, then owner, then first member, then a fixed
            // default; blank nicknames are skipped.
            val creatorName = creator?.nickname?.takeIf(String::isNotBlank)
                ?: owner?.name
                ?: members.firstOrNull()?.name
                ?: "扣子用户"
            // The ID can end up empty when neither the creator info nor the owner supplies one.
            val creatorId = creator?.userId?.takeIf(String::isNotBlank)
                ?: project.creatorId?.takeIf(String::isNotBlank)
                ?: owner?.id
                ?: ""
            // Unlike name and ID, a blank creator avatar URL is kept rather than falling through.
            val creatorAvatarUrl = creator?.avatarUrl
                ?: owner?.avatarUrl
                ?: ""
            // The creator entry goes first so it leads the fetched members before
            // creatorFirstDistinct runs.
            val normalizedMembers = listOf(
                CodingProjectMember(
                    id = creatorId,
                    name = creatorName,
                    avatarUrl = creatorAvatarUrl,
                    owner = true,
                    editable = false,
                ),
            )
                .plus(members)
                .creatorFirstDistinct()
            // The current profile is only replaced when every step succeeds. For createTime,
            // "1700000000.9" falls back to Double and truncates to 1700000000.
            CodingProjectProfile(
                projectId = project.projectId?.takeIf(String::isNotBlank) ?: projectId,
                name = project.name?.takeIf(String::isNotBlank) ?: "未命名项目",
                description = project.description.orEmpty(),
                creatorId = creatorId,
                creatorName = creatorName,
                creatorAvatarUrl = creatorAvatarUrl,
                createdAtEpochSeconds = project.createTime?.toLongOrNull() ?: project.createTime?.toDoubleOrNull()?.toLong(),
                members = normalizedMembers,
                isFavorite = projectResult.data?.isPinned == true,
                currentUserRole = projectResult.data?.role.toDomainRole(),
            ).also { profile ->
                mutableCurrentProjectProfile.value = profile
            }
        }
    }

    suspend fun resetForAccountSwitch(newAccountGeneration: Long) {
        previewSandboxWsUrls.clear()
        invalidateProjectJoinApplyAccountScope(newAccountGeneration)
    }

    private companion object

}
