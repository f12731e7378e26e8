package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationJoinApplyInfo
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectMode
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.deploy_api.CommonDeployConnectorAppStatus
import com.elroren.api.deploy_api.CommonDeployConnectorAuditStatus
import com.elroren.api.deploy_api.CommonDeployDeployConnectorData
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.integration_api.ApiGetSkillListRequest
import com.elroren.api.integration_api.CommonSkillCategoryType
import com.elroren.api.integration_api.CommonSkillSource
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectShareAccess
import com.elroren.domain.coding.CodingProjectSkillFilters
import com.elroren.domain.coding.CodingProjectSkillSource
import com.elroren.domain.coding.CodingProjectType

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi
) : CodingProjectRepository {

    /**
     * Entries missing an apply id, a user, a user id or a nickname are dropped as a whole (null).
     * An absent avatar becomes an empty string. createdAt accepts an integer string or a decimal
     * string, which is truncated ("12.9" gives 12). Anything else gives null.
     */
    private fun ProjectCollaboratorApplicationJoinApplyInfo.toDomainJoinApply(): CodingProjectJoinApply? {
        val applyId = this.applyId?.takeIf { it.isNotBlank() } ?: return null
        val user = applyUserInfo ?: return null
        val userId = user.userId?.takeIf { it.isNotBlank() } ?: return null
        val nickname = user.nickname?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectJoinApply(
            applyId = applyId,
            userId = userId,
            nickname = nickname,
            avatarUrl = user.avatarUrl.orEmpty(),
            createdAtMillis = createdAt
                ?.toLongOrNull()
                ?: createdAt?.toDoubleOrNull()?.toLong()
        )
    }

    private fun CodingProjectType.toSkillCategoryType(): CommonSkillCategoryType = when (this) {
        CodingProjectType.Web -> CommonSkillCategoryType.Web
        // Mobile projects map to the App category, not a category named after Mobile.
        CodingProjectType.Mobile -> CommonSkillCategoryType.App
        CodingProjectType.MiniApp -> CommonSkillCategoryType.WechatMiniProgram
        CodingProjectType.Skill -> CommonSkillCategoryType.Skill
    }

    private fun CodingProjectSkillSource.toApiSkillSource(): CommonSkillSource = when (this) {
        CodingProjectSkillSource.Official -> CommonSkillSource.Official
        CodingProjectSkillSource.Community -> CommonSkillSource.Community
    }

    private fun createSkillListRequest(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters
    ): ApiGetSkillListRequest {
        // The typeCategoryId entry comes first, then the scene entry. An id that maps to no
        // category is skipped. When neither filter adds anything, null is sent rather than an
        // empty list.
        val categoryTypes = buildList {
            filters.typeCategoryId?.let { id -> id.toApiSkillCategoryType()?.let { add(it) } }
            filters.scene?.let { scene -> add(scene.toSkillCategoryType()) }
        }.takeIf { it.isNotEmpty() }
        return ApiGetSkillListRequest(
            type.toIntegrationApiType(),
            categoryTypes,
            spaceId,
            listOf(filters.source.toApiSkillSource())
        )
    }

    private fun CodingProjectMode.toApiMode(): ProjectProjectMode = when (this) {
        CodingProjectMode.Agent -> ProjectProjectMode.Agent
        CodingProjectMode.Ask -> ProjectProjectMode.Ask
        CodingProjectMode.DangerousConfirm -> ProjectProjectMode.DangerousConfirm
        CodingProjectMode.Plan -> ProjectProjectMode.Plan
    }

    /**
     * Web uses the primary domain. Mobile uses the first non-blank artifact URL, or "" when there
     * is none. MiniApp and Skill always yield "".
     */
    private fun PublicDeployGetDeployHistoryData.shareUrl(projectType: CodingProjectType): String {
        return when (projectType) {
            CodingProjectType.Web -> primaryDomain()
            CodingProjectType.Mobile -> {
                mobileArtifactList
                    .orEmpty()
                    .mapNotNull { artifact -> artifact.artifactUrl?.takeIf(String::isNotBlank) }
                    .firstOrNull()
                    .orEmpty()
            }
            CodingProjectType.MiniApp,
            CodingProjectType.Skill -> ""
        }
    }

    /**
     * Throws when the call fails, when ensureSuccess rejects the response code, or when data is
     * null. The access defaults are lenient: readOnly only when explicitly true, and both share
     * flags stay allowed unless explicitly false.
     */
    private suspend fun loadProjectShareAccess(projectId: String): CodingProjectShareAccess {
        val data = cozeCodingIdeApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId,
                ProjectProjectSymbol.ProjectSymbolVersion3
            )
        ).getOrThrow().also {
            ensureSuccess(it.code, it.msg, "项目分享权限加载失败")
        }.data ?: error("项目分享权限为空")
        return CodingProjectShareAccess(
            readOnly = data.readOnly == true,
            allowShareSandbox = data.allowShareSandbox != false,
            allowShareArtifact = data.allowShareArtifact != false,
            role = data.role.toDomainRole(),
            projectType = data.projectInfo?.projectType?.toDomainType()
        )
    }

    /**
     * Blank or non-numeric input gives null. A decimal string is truncated toward zero, so "12.9"
     * gives 12.
     */
    private fun String?.toMillisOrNull(): Long? {
        this?.takeIf { it.isNotBlank() }?.toLongOrNull()?.let { return it }
        return this?.takeIf { it.isNotBlank() }?.toDoubleOrNull()?.toLong()
    }

    /**
     * A QR code needs a non-blank share link and any one of these: app status Running, app status
     * Released, or audit Passed. For example, a Running app whose audit has not passed still
     * qualifies.
     */
    private fun CommonDeployDeployConnectorData.isMiniProgramQRCodeAvailable(): Boolean {
        if (shareLink.isNullOrBlank()) return false
        if (
            appStatus != CommonDeployConnectorAppStatus.Running &&
            appStatus != CommonDeployConnectorAppStatus.Released &&
            auditStatus != CommonDeployConnectorAuditStatus.Passed
        ) return false
        return true
    }

    private fun CommonDeployDeployConnectorData.miniProgramQRCodeTitle(): String {
        // "Demo小程序" becomes "Demo小程序二维码". A null or blank name, or a name that is only the suffix,
        // falls back to the generic title.
        val stem = connectorName.orEmpty().removeSuffix("小程序")
        return if (stem.isBlank()) "小程序二维码" else "${stem}小程序二维码"
    }

    /**
     * Returns null while any load, ignore or review is in flight. Otherwise it bumps the
     * generation so older completions become stale, and records this flight's token and lease.
     */
    private suspend fun beginProjectJoinApplyLoad(
        scope: CodingProjectJoinApplyScope
    ): ProjectJoinApplyOperationIdentity? = beginProjectJoinApplyOperation(scope) { state, flightToken ->
        // Only one join-apply operation may run at a time.
        if (state.loading || state.ignoring || state.handlingApplyId != null) return@beginProjectJoinApplyOperation null
        state.copy(
            operationGeneration = state.operationGeneration + 1,
            operationFlightToken = flightToken,
            operationLeaseId = scope.leaseId,
            loading = true,
            errorMessage = null
        )
    }

    /**
     * A success replaces pendingApplies outright and clears ignoreSucceeded, so a previous ignore
     * result stops showing after a reload.
     */
    private suspend fun completeProjectJoinApplyLoad(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        result: Result<List<CodingProjectJoinApply>>
    ) {
        updateProjectJoinApplyState(scope) { state ->
            // Results of a superseded operation are dropped.
            if (
                state.operationGeneration != identity.generation ||
                state.operationLeaseId != scope.leaseId ||
                state.operationFlightToken != identity.flightToken ||
                !state.loading
            ) return@updateProjectJoinApplyState null
            result.fold(
                onSuccess = { applies ->
                    state.copy(
                        pendingApplies = applies,
                        loading = false,
                        errorMessage = null,
                        ignoreSucceeded = false
                    )
                },
                onFailure = { error ->
                    state.afterProjectJoinApplyFailure(
                        error.message ?: "申请名单加载失败",
                        loading = false
                    )
                }
            )
        }
    }

    /**
     * Unlike a load, a review sets only handlingApplyId and keeps the current errorMessage until
     * it completes.
     */
    private suspend fun beginProjectJoinApplyReview(
        scope: CodingProjectJoinApplyScope,
        applyId: String
    ): ProjectJoinApplyOperationIdentity? = beginProjectJoinApplyOperation(scope) { state, flightToken ->
        if (state.loading || state.ignoring || state.handlingApplyId != null) return@beginProjectJoinApplyOperation null
        state.copy(
            operationGeneration = state.operationGeneration + 1,
            operationFlightToken = flightToken,
            operationLeaseId = scope.leaseId,
            handlingApplyId = applyId
        )
    }

    /**
     * Stale when the generation, lease or token differs, or when a different apply is now being
     * handled. A success leaves pendingApplies untouched. A failure without a message records an
     * empty string, not fallback text.
     */
    private suspend fun completeProjectJoinApplyReview(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        applyId: String,
        result: Result<CodingProjectJoinApply?>
    ) {
        updateProjectJoinApplyState(scope) { state ->
            if (
                state.operationGeneration != identity.generation ||
                state.operationLeaseId != scope.leaseId ||
                state.operationFlightToken != identity.flightToken ||
                state.handlingApplyId != applyId
            ) return@updateProjectJoinApplyState null
            result.fold(
                onSuccess = {
                    state.copy(
                        errorMessage = null,
                        handlingApplyId = null
                    )
                },
                onFailure = { error ->
                    state.afterProjectJoinApplyFailure(
                        error.message.orEmpty(),
                        handlingApplyId = null
                    )
                }
            )
        }
    }

    private suspend fun beginProjectJoinApplyIgnore(
        scope: CodingProjectJoinApplyScope
    ): ProjectJoinApplyOperationIdentity? = beginProjectJoinApplyOperation(scope) { state, flightToken ->
        if (state.loading || state.ignoring || state.handlingApplyId != null) return@beginProjectJoinApplyOperation null
        state.copy(
            operationGeneration = state.operationGeneration + 1,
            operationFlightToken = flightToken,
            operationLeaseId = scope.leaseId,
            ignoring = true
        )
    }

    private suspend fun completeProjectJoinApplyIgnore(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        result: Result<Unit>
    ) {
        // Stale unless this same flight is still ignoring. A success sets ignoreSucceeded, which
        // stays set until a later successful load.
        updateProjectJoinApplyState(scope) { state ->
            if (
                state.operationGeneration != identity.generation ||
                state.operationLeaseId != scope.leaseId ||
                state.operationFlightToken != identity.flightToken ||
                !state.ignoring
            ) return@updateProjectJoinApplyState null
            result.fold(
                onSuccess = {
                    state.copy(
                        errorMessage = null,
                        ignoreSucceeded = true,
                        ignoring = false
                    )
                },
                onFailure = { error ->
                    state.afterProjectJoinApplyFailure(
                        error.message ?: "忽略申请失败",
                        ignoring = false
                    )
                }
            )
        }
    }

    // Prefers the "path" field of object entries and falls back to plain string entries.
    private fun DataJsonValue.ArrayValue.stringValues(): List<String> {
        val fromObjects = objectValues().mapNotNull { it.stringValue("path") }
        // If any object entry has a path, plain string entries are ignored entirely, so mixed
        // arrays never combine both kinds.
        return fromObjects.ifEmpty {
            values.mapNotNull { (it as? DataJsonValue.StringValue)?.value }
        }
    }
}
