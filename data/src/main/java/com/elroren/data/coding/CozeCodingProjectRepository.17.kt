package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectShareRequest
import com.elroren.api.coze_coding_ide.ProjectImportProjectRequest
import com.elroren.api.coze_coding_ide.ProjectImportSource
import com.elroren.api.coze_coding_ide.ProjectProjectCollaboratorStatus
import com.elroren.api.coze_coding_ide.ProjectProjectMemberInfo
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.coze_coding_ide.ProjectUpsertVibeProjectShareRequest
import com.elroren.api.coze_coding_ide.ProjectVibeProjectMemberRole
import com.elroren.api.coze_coding_ide.ProjectVibeProjectType
import com.elroren.api.integration_api.ProjectVibeProjectType as IntegrationApiProjectVibeProjectType
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectShareMutation
import com.elroren.domain.coding.CodingProjectShareSettings
import com.elroren.domain.coding.CodingProjectShareValidity
import com.elroren.domain.coding.CodingProjectType
import java.util.concurrent.CancellationException

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
) : CodingProjectRepository {
    override suspend fun getProjectShareSettings(
        projectId: String,
    ): Result<CodingProjectShareSettings> {
        return try {
            // A blank ID fails before any network call, and the IllegalArgumentException comes
            // back as Result.failure through the catch below.
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val response = cozeCodingIdeApi.getVibeProjectShare(
                request = ProjectGetVibeProjectShareRequest(
                    vibeProjectId = projectId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "项目分享配置加载失败")
            val data = response.data
            Result.success(
                if (data == null) {
                    CodingProjectShareSettings(
                        isPublic = false,
                        validity = CodingProjectShareValidity.default,
                        expiredTimeMillis = null,
                    )
                } else {
                    CodingProjectShareSettings(
                        isPublic = data.isPublicShare == true,
                        validity = CodingProjectShareValidity(
                            value = data.relativeExpiredTime
                                ?.takeIf { it.isNotBlank() }
                                ?: CodingProjectShareValidity.default.value,
                        ),
                        expiredTimeMillis = data.expiredTime.toMillisOrNull(),
                    )
                },
            )
        } catch (e: CancellationException) {
            // Rethrown rather than wrapped so coroutine cancellation still propagates to the
            // caller instead of turning into an ordinary failed Result.
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun updateProjectShare(
        projectId: String,
        mutation: CodingProjectShareMutation,
    ): Result<CodingProjectShareSettings> {
        return try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val access = loadProjectShareAccess(projectId)
            // Owner role, a writable project and sandbox sharing are all checked before the
            // upsert, so a rejected caller never reaches the server; a failed check becomes
            // Result.failure.
            check(access.currentUserRole == CodingProjectRole.Owner) {
                "项目协作者没有权限修改分享配置"
            }
            check(!access.readOnly) { "只读项目不能修改分享配置" }
            check(access.allowShareSandbox) { "当前项目不允许分享完整项目" }
            val response = cozeCodingIdeApi.upsertVibeProjectShare(
                request = ProjectUpsertVibeProjectShareRequest(
                    vibeProjectId = projectId,
                    isPublicShare = mutation.isPublic,
                    relativeExpiredTime = mutation.validity.value,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "项目分享配置更新失败")
            // Unlike the read path, missing data after an update is treated as an error rather
            // than mapped to defaults.
            val data = response.data
                ?: error("项目分享配置更新成功但缺少配置信息")
            Result.success(
                CodingProjectShareSettings(
                    isPublic = data.isPublicShare == true,
                    validity = CodingProjectShareValidity(
                        value = data.relativeExpiredTime
                            ?.takeIf { it.isNotBlank() }
                            ?: CodingProjectShareValidity.default.value,
                    ),
                    expiredTimeMillis = data.expiredTime.toMillisOrNull(),
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun importGithubProject(
        spaceId: String,
        gitUrl: String,
        gitRepoName: String,
    ): Result<String> {
        return runCatching {
            val response = cozeCodingIdeApi.importProject(
                request = ProjectImportProjectRequest(
                    spaceId = spaceId,
                    importSource = ProjectImportSource.GithubRepo,
                    gitUrl = gitUrl.trim(),
                    gitRepoName = gitRepoName.trim(),
                    projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "Git 仓库导入失败")
            // A success code with a missing or blank project ID still counts as a failed import.
            response.data
                ?.vibeProjectId
                ?.takeIf(String::isNotBlank)
                ?: error("Git 仓库导入成功但缺少项目信息")
        }
    }

    private companion object

    private fun CodingProjectType.toApiType(): ProjectVibeProjectType {
        return when (this) {
            CodingProjectType.Web -> ProjectVibeProjectType.GeneralWeb
            CodingProjectType.Mobile -> ProjectVibeProjectType.App
            CodingProjectType.MiniApp -> ProjectVibeProjectType.WechatMiniProgram
            CodingProjectType.Skill -> ProjectVibeProjectType.Skill
        }
    }

    /**
     * This mirrors toApiType for the integration_api enum, whose constant names match those of
     * coze_coding_ide.
     */
    private fun CodingProjectType.toIntegrationApiType(): IntegrationApiProjectVibeProjectType {
        return when (this) {
            CodingProjectType.Web -> IntegrationApiProjectVibeProjectType.GeneralWeb
            CodingProjectType.Mobile -> IntegrationApiProjectVibeProjectType.App
            CodingProjectType.MiniApp -> IntegrationApiProjectVibeProjectType.WechatMiniProgram
            CodingProjectType.Skill -> IntegrationApiProjectVibeProjectType.Skill
        }
    }

    private fun ProjectVibeProjectType.toDomainType(): CodingProjectType? {
        return when (this) {
            ProjectVibeProjectType.GeneralWeb -> CodingProjectType.Web
            ProjectVibeProjectType.App -> CodingProjectType.Mobile
            ProjectVibeProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
            ProjectVibeProjectType.Skill -> CodingProjectType.Skill
            else -> null
        }
    }

    private fun ProjectVibeProjectMemberRole?.toDomainRole(): CodingProjectRole {
        return when (this) {
            ProjectVibeProjectMemberRole.Creator -> CodingProjectRole.Owner
            ProjectVibeProjectMemberRole.Collaborator -> CodingProjectRole.Collaborator
            // A missing role is an error, not a default, so a member is never treated as Owner or
            // Collaborator by guess.
            null -> error("项目角色缺失")
        }
    }

    private fun ProjectProjectMemberInfo.toDomainMember(): CodingProjectMember? {
        val userInfo = userInfo ?: return null
        val userId = userInfo.userId.orEmpty()
        // A blank nickname falls back to volcanoUserName, and members still lacking an ID or name
        // are dropped by returning null.
        val name = userInfo.nickname
            ?.takeIf { it.isNotBlank() }
            ?: userInfo.volcanoUserName
            ?: ""
        if (userId.isBlank() || name.isBlank()) {
            return null
        }

        return CodingProjectMember(
            userId = userId,
            name = name,
            avatarUrl = userInfo.avatarUrl.orEmpty(),
            isCreator = role == ProjectVibeProjectMemberRole.Creator,
            isPending = inviteStatus == ProjectProjectCollaboratorStatus.Confirming,
        )
    }
}
