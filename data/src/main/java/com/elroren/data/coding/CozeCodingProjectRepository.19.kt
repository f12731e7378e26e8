package com.elroren.data.coding

import com.elroren.api.build_agent_api.AgentModel
import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.coze_coding_ide.RepoVersionProxySandboxMessageRequest
import com.elroren.api.integration_api.CommonDefaultSkillType
import com.elroren.api.integration_api.CommonSkillMeta
import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectJoinApplyStateKey
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectOperationFlight
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import kotlinx.coroutines.flow.MutableStateFlow

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val sandboxJsonRpcClient: SandboxJsonRpcClient? = null,
    private val logger: CozeLogger? = null,
    private val previewSandboxWsUrls: Map<String, String> = emptyMap(),
) : CodingProjectRepository {
    private var projectJoinApplyAccountGeneration = 0L

    private val mutableProjectJoinApplyStates =
        MutableStateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>(emptyMap())

    private val projectJoinApplyEntries: MutableMap<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry> =
        mutableMapOf()

    private fun currentProjectJoinApplyState(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyState? {
        // A scope from an earlier account generation is stale, so it never sees state. The entry
        // must also carry the same state token and list this scope's lease.
        if (scope.accountGeneration != projectJoinApplyAccountGeneration) return null
        val entry = projectJoinApplyEntries[scope.stateKey]
            ?.takeIf { it.stateToken == scope.stateToken && scope.leaseId in it.leaseIds }
            ?: return null
        // The published state must match both the scope's generation and the entry's token, so a
        // state left over from a replaced entry is not returned.
        return mutableProjectJoinApplyStates.value[scope.stateKey]
            ?.takeIf { it.accountGeneration == scope.accountGeneration && it.stateToken == entry.stateToken }
    }

    private suspend fun operationFlight(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity
    ): CodingProjectOperationFlight = claimBusinessDispatch(scope, identity)

    /**
     * The failure keeps the scope's identity fields with a null value and state, so it can be
     * matched to the request that caused it.
     */
    private fun <T> projectJoinApplyOperationFailure(
        scope: CodingProjectJoinApplyScope,
        message: String
    ): CodingProjectJoinApplyOperation<T> =
        CodingProjectJoinApplyOperation(
            accountGeneration = scope.accountGeneration,
            projectId = scope.projectId,
            stateToken = scope.stateToken,
            leaseId = scope.leaseId,
            value = null,
            state = null,
            result = Result.failure(IllegalStateException(message))
        )

    /**
     * The reset branch is chosen by comparing text, and it matches only the exact message
     * requireOwner throws. Changing either string breaks the reset. The default arguments keep the
     * current operation fields unless the caller overrides them.
     */
    private fun CodingProjectJoinApplyState.afterProjectJoinApplyFailure(
        message: String,
        operationLeaseId: Long? = this.operationLeaseId,
        operationFlightToken: Long? = this.operationFlightToken,
        loading: Boolean = this.loading,
        ignoring: Boolean = this.ignoring,
        handlingApplyId: String? = this.handlingApplyId
    ): CodingProjectJoinApplyState =
        if (message == "项目协作者没有权限操作") {
            // A lost permission resets everything past the operation identity to its defaults.
            CodingProjectJoinApplyState(
                accountGeneration = accountGeneration,
                projectId = projectId,
                stateToken = stateToken,
                operationGeneration = operationGeneration,
                operationLeaseId = operationLeaseId,
                operationFlightToken = operationFlightToken
            )
        } else {
            copy(
                operationLeaseId = operationLeaseId,
                operationFlightToken = operationFlightToken,
                loading = loading,
                ignoring = ignoring,
                handlingApplyId = handlingApplyId,
                errorMessage = message
            )
        }

    private fun ensureSuccess(
        code: Double?,
        msg: String?,
        fallbackMessage: String
    ) {
        // A missing code counts as success. Only a non-zero code fails.
        if (code == null || code == 0.0) return
        // A blank server message is replaced by the fallback, so the exception text is never
        // empty.
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    private fun ensureExplicitZeroSuccess(
        code: Double?,
        msg: String?,
        fallbackMessage: String
    ) {
        // Unlike ensureSuccess, a null code fails here. Only an explicit 0.0 passes.
        if (code == 0.0) return
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    private fun ensureStringSuccess(
        code: String?,
        msg: String?,
        fallbackMessage: String
    ) {
        // A null, blank or "0" code passes. Any other string fails.
        if (code.isNullOrBlank() || code == "0") return
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    private suspend fun requireOwner(projectId: String) {
        requireProjectRole(
            projectId = projectId,
            expectedRole = CodingProjectRole.Owner,
            errorMessage = "项目协作者没有权限操作"
        )
    }

    private suspend fun requireCollaborator(projectId: String) {
        requireProjectRole(
            projectId = projectId,
            expectedRole = CodingProjectRole.Collaborator,
            errorMessage = "项目所有者不能退出项目"
        )
    }

    private suspend fun requireProjectRole(
        projectId: String,
        expectedRole: CodingProjectRole,
        errorMessage: String
    ) {
        val response = cozeCodingIdeApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId,
                ProjectProjectSymbol.ProjectSymbolVersion3
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目权限校验失败")
        // Only an exact role match passes. The caller's errorMessage becomes the exception text.
        if (response.data?.role.toDomainRole() != expectedRole) {
            throw IllegalStateException(errorMessage)
        }
    }

    private fun AgentModel.toDomainModel(): CodingProjectModel? {
        // Models without a usable name are dropped by returning null. A blank display name falls
        // back to the id.
        val id = name?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectModel(
            id = id,
            name = displayName?.takeIf { it.isNotBlank() } ?: id,
            isAvailable = isAvailable != false,
            remainingQuotaPercent = remainingQuotaPercent,
            modelTags = modelTags.orEmpty(),
            hasModelAccess = hasModelAccess != false,
            minRequiredBenefit = minRequiredBenefit
        )
    }

    private fun CommonSkillMeta.toDomainSkill(): CodingProjectSkill? {
        // Skills without an id are dropped. Only NoCancellable marks a skill as pinned.
        val id = skillId?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectSkill(
            id = id,
            name = name?.takeIf { it.isNotBlank() } ?: "未命名技能",
            description = description ?: "",
            avatar = icon ?: "",
            isPreload = isPreload == true,
            isPinned = defaultType == CommonDefaultSkillType.NoCancellable
        )
    }

    // Uses the sandbox websocket when one is known for the project, otherwise the HTTP proxy.
    private suspend fun requestPreviewSandbox(
        projectId: String,
        method: String,
        params: String,
        fallbackMessage: String,
    ): String? {
        // orEmpty makes a missing and a blank URL both fall through to the HTTP proxy.
        val ws = previewSandboxWsUrls[projectId].orEmpty()
        if (sandboxJsonRpcClient != null && ws.isNotBlank()) {
            // The websocket path skips ensureSuccess. Its data is returned as it arrives, and a
            // failure is rethrown.
            val wsData = sandboxJsonRpcClient.request(ws, method, params).getOrThrow()
            logger?.log(
                CozeLogLevel.Info,
                "CozeCodingProjectRepository",
                "requestPreviewSandbox projectId=$projectId method=$method via=websocket data=${wsData.orEmpty().take(240)}"
            )
            return wsData
        }
        val response = cozeCodingIdeApi.proxySandboxMessage(
            RepoVersionProxySandboxMessageRequest(
                projectId,
                method,
                params
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, fallbackMessage)
        logger?.log(
            CozeLogLevel.Info,
            "CozeCodingProjectRepository",
            "requestPreviewSandbox projectId=$projectId method=$method via=http_proxy data=${response.data.orEmpty().take(240)}"
        )
        return response.data
    }

    private companion object

    /**
     * Any lease listed in leaseIds may read the state while stateToken matches.
     */
    data class ProjectJoinApplyEntry(
        val stateToken: Long,
        val leaseIds: Set<Long>
    )

    data class ProjectJoinApplyOperationIdentity(
        val generation: Long,
        val flightToken: Long
    )
}
