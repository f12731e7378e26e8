package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.deploy_api.DeployApiApi
import com.elroren.api.integration_api.IntegrationApiApi
import com.elroren.api.sandbox_api.SandboxApiApi
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectJoinApplyStateKey
import com.elroren.domain.coding.CodingProjectOperationFlight
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.elroren.api.coze_coding_ide.ProjectUpdateVibeProjectRequest
import kotlinx.coroutines.flow.update
import com.elroren.api.deploy_api.CommonDeployDeployStatus
import com.elroren.api.deploy_api.CommonDeployDomainVisitStatus
import com.elroren.api.deploy_api.PublicDeployDeployTarget
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployListDeployHistoryRequest
import com.elroren.api.integration_api.CommonSkillCategoryType
import com.elroren.api.wireText
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectType
import java.util.concurrent.CancellationException
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectMembersRequest
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.api.coze_coding_ide.ProjectChatAgentTools
import com.elroren.api.coze_coding_ide.ProjectChatCreateVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectCreateSource
import com.elroren.api.coze_coding_ide.ProjectProjectModelSetting
import com.elroren.api.coze_coding_ide.ProjectProjectSelectSkill
import com.elroren.api.coze_coding_ide.ProjectProjectSettings
import com.elroren.api.coze_coding_ide.ProjectProjectSkillSetting
import com.elroren.api.coze_coding_ide.ProjectUserClient
import com.elroren.api.coze_coding_ide.ProjectWizards
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeHttpStatusException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import com.elroren.api.build_agent_api.AgentGetModelListRequest
import com.elroren.api.integration_api.ApiGetProjectDefaultSkillRequest
import com.elroren.data.common.json.doubleValue
import com.elroren.data.common.json.objectValue
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingWelcomeAttachment
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.api.integration_api.ApiGetSkillCategoryListRequest
import com.elroren.api.integration_api.CommonSkillFilterType
import com.elroren.domain.coding.CodingProjectSkillCatalog
import com.elroren.domain.coding.CodingProjectSkillCategory
import com.elroren.domain.coding.CodingProjectSkillFilters
import com.elroren.api.integration_api.ApiGetSkillByIDsRequest
import com.elroren.api.integration_api.ApiGetUserSkillListRequest
import com.elroren.domain.coding.CodingProjectSkillPage
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationGetInviteLinkRequest
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationListJoinAppliesRequest
import com.elroren.api.coze_coding_ide.ProjectUpdateProjectPinStatusRequest
import com.elroren.api.coze_space.ResourceGetWebUrlRequest
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.domain.coding.CodingPreviewMiniProgramShareQRCode
import com.elroren.api.stone_coze_passport.PermissionApiBatchCreateCollaboratorInvitationRequest
import com.elroren.api.stone_coze_passport.PermissionApiCollaboratorResourceIdentifier
import com.elroren.api.stone_coze_passport.PassportApiSearchUsersRequest
import com.elroren.api.stone_coze_passport.PassportApiSearchUsersScene
import com.elroren.api.stone_coze_passport.PermissionApiListRecentCollaboratorInviteesRequest
import com.elroren.api.stone_coze_passport.PermissionApiRemoveProjectCollaboratorRequest
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.api.coze_coding_ide.ProjectDeleteVibeProjectRequest
import com.elroren.api.coze_coding_ide.SandboxGetProjectStatusReq
import com.elroren.api.sandbox_api.CozeCodingCozeCodingScaleSandboxRequest
import com.elroren.api.stone_coze_passport.PermissionApiExitCollaboratorRequest
import com.elroren.domain.coding.CodingPreviewSandboxStatus
import com.elroren.api.coze_coding_ide.ProjectImportProjectToSpaceRequest
import com.elroren.api.coze_coding_ide.SandboxInitSandboxReq
import com.elroren.domain.coding.CodingPreviewSandboxInfo
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingPreviewServerStatus
import com.elroren.api.coze_coding_ide.ProjectFetchProjectInfoForSpaceRequest
import com.elroren.api.deploy_api.PublicDeployGetAuthStatusRequest
import com.elroren.api.deploy_api.PublicDeployGetMiniProgramPreviewRequest
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingMiniProgramPreviewStatus
import com.elroren.domain.coding.CodingProjectShareAccess
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectShareRequest
import com.elroren.api.coze_coding_ide.ProjectImportProjectRequest
import com.elroren.api.coze_coding_ide.ProjectImportSource
import com.elroren.api.coze_coding_ide.ProjectProjectCollaboratorStatus
import com.elroren.api.coze_coding_ide.ProjectProjectMemberInfo
import com.elroren.api.coze_coding_ide.ProjectUpsertVibeProjectShareRequest
import com.elroren.api.coze_coding_ide.ProjectVibeProjectMemberRole
import com.elroren.api.coze_coding_ide.ProjectVibeProjectType
import com.elroren.api.integration_api.ProjectVibeProjectType as IntegrationApiProjectVibeProjectType
import com.elroren.domain.coding.CodingProjectShareMutation
import com.elroren.domain.coding.CodingProjectShareSettings
import com.elroren.domain.coding.CodingProjectShareValidity
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationJoinApplyInfo
import com.elroren.api.coze_coding_ide.ProjectProjectMode
import com.elroren.api.deploy_api.CommonDeployConnectorAppStatus
import com.elroren.api.deploy_api.CommonDeployConnectorAuditStatus
import com.elroren.api.deploy_api.CommonDeployDeployConnectorData
import com.elroren.api.integration_api.ApiGetSkillListRequest
import com.elroren.api.integration_api.CommonSkillSource
import com.elroren.data.common.json.objectValues
import com.elroren.domain.coding.CodingProjectSkillSource
import com.elroren.api.build_agent_api.AgentModel
import com.elroren.api.coze_coding_ide.RepoVersionProxySandboxMessageRequest
import com.elroren.api.integration_api.CommonDefaultSkillType
import com.elroren.api.integration_api.CommonSkillMeta

/**
 * The optional collaborators switch features on or off. Without httpClient, attachment upload
 * fails at once. Without the space client, invite links are returned unshortened. Without
 * sandboxJsonRpcClient, or without a cached websocket URL, preview calls go through the HTTP
 * proxy. newRequestFlight is called with the scope's account generation each time a join-apply
 * operation begins, so every operation gets its own flight object.
 */
class CozeCodingProjectRepository(
    internal val cozeCodingIdeApi: CozeCodingIdeApi,
    private val sandboxApi: SandboxApiApi,
    private val integrationApi: IntegrationApiApi,
    private val buildAgentApi: BuildAgentApiApi,
    private val deployApi: DeployApiApi,
    private val stonePassportApi: StoneCozePassportApi,
    private val cozeSpaceApi: CozeSpaceApi? = null,
    private val httpClient: CozeNetworkService? = null,
    private val webBaseUrl: String = "https://code.example",
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val sandboxJsonRpcClient: SandboxJsonRpcClient? = null,
    private val logger: CozeLogger? = null,
    // Without a session flight, requests run directly and finishing or cancelling does nothing.
    private val newRequestFlight: suspend (Long) -> CodingProjectOperationFlight = {
        object : CodingProjectOperationFlight {
            override suspend fun <T> dispatch(delegate: suspend () -> T): T = delegate()
            override suspend fun finish() = Unit
            override suspend fun cancel() = Unit
        }
    },
) : CodingProjectRepository {
    // Last lease id handed out. It is pre-incremented under the mutex, so the first lease is 1,
    // and acquisition refuses to go past Long.MAX_VALUE rather than wrap to a negative id.
    private var nextProjectJoinApplyLeaseId = 0L

    // Last operation flight token issued. beginProjectJoinApplyOperation advances it only after
    // the transform accepts, so a begin that is refused consumes no token.
    private var nextProjectJoinApplyOperationFlightToken = 0L

    // Last state token issued. A state token marks one lifetime of an entry: it is reused while
    // any lease on the key remains, and a new one is drawn once the entry has been dropped, so
    // scopes from the earlier lifetime stop matching.
    private var nextProjectJoinApplyStateToken = 0L

    // Current account generation. Every state key embeds it, and currentProjectJoinApplyState
    // rejects scopes from any other generation. Only invalidation and close change it, and
    // invalidation moves it strictly forward.
    private var projectJoinApplyAccountGeneration = 0L

    // Published join-apply states. Each write replaces the whole immutable map under the mutex, so
    // collectors always see a complete snapshot and never a half-applied change.
    private val mutableProjectJoinApplyStates =
        MutableStateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>(emptyMap())

    // Holds the project info last loaded by getProjectInfo; updateProjectInfo patches its name in
    // place.
    private val mutableCurrentProjectInfo = MutableStateFlow<CodingProjectInfo?>(null)

    // Holds the profile last built by getProjectProfile; updateProjectInfo patches its name and
    // description.
    private val mutableCurrentProjectProfile = MutableStateFlow<CodingProjectProfile?>(null)

    // Guards the lease entries, the flight registry, the token counters and writes to the state
    // map. The kotlinx Mutex is not reentrant, so code inside withLock calls only non-locking
    // helpers such as currentProjectJoinApplyState. Flight cancel and finish run after the lock is
    // released.
    private val projectJoinApplyStateMutex = Mutex()

    // One entry per state key, holding its state token and the set of live lease ids. The sum of
    // lease ids over all entries is what the acquisition cap counts.
    private val projectJoinApplyEntries =
        mutableMapOf<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry>()

    // Flights of operations that have begun but not yet finished, keyed by flight token. Whichever
    // path removes a flight from this map is the one that cancels or finishes it.
    private val projectJoinApplyOperationFlights = mutableMapOf<Long, CodingProjectOperationFlight>()

    // Read-only view for collectors. Keys include the account generation, so a screen finds its
    // state with its scope's stateKey.
    override val projectJoinApplyStates:
        StateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>> =
        mutableProjectJoinApplyStates.asStateFlow()

    override val currentProjectInfo: StateFlow<CodingProjectInfo?> = mutableCurrentProjectInfo.asStateFlow()

    override val currentProjectProfile: StateFlow<CodingProjectProfile?> =
        mutableCurrentProjectProfile.asStateFlow()

    // Starts an operation in three steps. The flight is created first. Under the lock, the scope
    // is checked to be live and transform is asked for the next state, given a candidate token.
    // Only on acceptance are the token committed, the flight registered and the state published.
    // Returns null when the scope is stale or transform refuses; the caller then reports failure
    // without running anything. Example: with the counter at 4 and an idle state, transform
    // receives 5, the counter becomes 5 and flight 5 is registered.
    private suspend fun beginProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        transform: (
            state: CodingProjectJoinApplyState,
            flightToken: Long,
        ) -> CodingProjectJoinApplyState?,
    ): ProjectJoinApplyOperationIdentity? {
        // Created before the lock is taken, so the suspending factory never runs while the mutex
        // is held.
        val operationFlight = newRequestFlight(scope.accountGeneration)
        val identity = try {
            projectJoinApplyStateMutex.withLock {
                val current = currentProjectJoinApplyState(scope) ?: return@withLock null
                // Refuses to issue a token past Long.MAX_VALUE instead of overflowing into a
                // negative one. The thrown error reaches the catch below, which finishes the
                // unused flight.
                if (nextProjectJoinApplyOperationFlightToken == Long.MAX_VALUE) {
                    error("申请操作请求令牌已耗尽")
                }
                // This is only a candidate token; it becomes the counter's value only after
                // transform accepts it.
                val flightToken = nextProjectJoinApplyOperationFlightToken + 1
                val next = transform(current, flightToken) ?: return@withLock null
                nextProjectJoinApplyOperationFlightToken = flightToken
                // The flight is registered in the same critical section that publishes the new
                // state, so claimBusinessDispatch never sees a matching state without its flight.
                projectJoinApplyOperationFlights[flightToken] = operationFlight
                mutableProjectJoinApplyStates.value =
                    mutableProjectJoinApplyStates.value + (scope.stateKey to next)
                ProjectJoinApplyOperationIdentity(
                    generation = next.operationGeneration,
                    flightToken = flightToken,
                )
            }
        } catch (cause: Throwable) {
            // Any failure, including cancellation while waiting for the lock, still finishes the
            // new flight. NonCancellable lets finish run in a cancelled coroutine, and a failing
            // finish is attached as suppressed so the original cause is the one rethrown.
            withContext(NonCancellable) {
                try {
                    operationFlight.finish()
                } catch (finishFailure: Throwable) {
                    cause.addSuppressed(finishFailure)
                }
            }
            throw cause
        }
        if (identity == null) {
            // The operation was not started, so its flight is released unused.
            withContext(NonCancellable) {
                operationFlight.finish()
            }
        }
        return identity
    }

    // Cancels one operation by its identity. The state is reset only while it still names this
    // lease, generation and token. The flight, however, is removed from the registry whatever the
    // state shows, so a flight whose state has already moved on is still cancelled and finished.
    // Returns quietly when no flight is registered, for example because the operation already
    // finished.
    internal suspend fun cancelProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
    ) {
        val operationFlight = projectJoinApplyStateMutex.withLock {
            val current = currentProjectJoinApplyState(scope)
            if (current != null &&
                current.operationLeaseId == scope.leaseId &&
                current.operationGeneration == identity.generation &&
                current.operationFlightToken == identity.flightToken
            ) {
                // A new operation generation makes every pending result of this operation stale.
                mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value + (
                    scope.stateKey to current.copy(
                        operationGeneration = current.operationGeneration + 1,
                        operationLeaseId = null,
                        operationFlightToken = null,
                        loading = false,
                        ignoring = false,
                        errorText = null,
                    )
                    )
            }
            projectJoinApplyOperationFlights.remove(identity.flightToken)
        } ?: return
        // cancel runs before finish, and finish runs even when cancel throws. Neither call is
        // wrapped in NonCancellable here.
        try {
            operationFlight.cancel()
        } finally {
            operationFlight.finish()
        }
    }

    // Returns the registered flight of an operation, but only while the state still names this
    // lease, generation and token; otherwise it throws IllegalStateException with the
    // stale-operation message. The actions claim it again before their business request, so a
    // cancel, release or account switch that lands after the owner check makes that second claim
    // fail, and the request is not sent.
    private suspend fun claimBusinessDispatch(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
    ): CodingProjectOperationFlight = projectJoinApplyStateMutex.withLock {
        val current = currentProjectJoinApplyState(scope)
        check(
            current != null &&
                current.operationLeaseId == scope.leaseId &&
                current.operationGeneration == identity.generation &&
                current.operationFlightToken == identity.flightToken,
        ) { PROJECT_JOIN_APPLY_STALE_OPERATION_MESSAGE }
        // The state can match while the flight is already gone, for example after
        // finishProjectJoinApplyOperation removed it; that case fails the same way.
        projectJoinApplyOperationFlights[identity.flightToken]
            ?: error(PROJECT_JOIN_APPLY_STALE_OPERATION_MESSAGE)
    }

    private companion object {
        const val COLLABORATION_RESOURCE_TYPE = 38.0
        const val DEFAULT_PREVIEW_ROUTE = "/"
        const val DEPLOY_HISTORY_PAGE_SIZE = 20.0
        const val LOG_PREVIEW_DATA_LIMIT = 240
        const val MAX_ACTIVE_PROJECT_JOIN_APPLY_LEASES = 32
        const val MB_PER_GIB = 1024.0
        const val MILLI_PER_CORE = 1000.0
        const val PREVIEW_GET_ROUTES_METHOD = "page_router.get_routes"
        const val PREVIEW_SANDBOX_SOURCE = "app"
        const val PREVIEW_SERVER_STATUS_METHOD = "web.is_server_start"
        const val PREVIEW_START_SERVER_METHOD = "web.start_server"
        /**
         * Message used when an operation no longer owns the state or its flight. It surfaces to
         * callers through the failed Result of the action.
         */
        const val PROJECT_JOIN_APPLY_STALE_OPERATION_MESSAGE = "申请操作已失效"
        const val TAG = "CozeCodingProjectRepository"
        private const val REPOSITORY_TAG = "CozeCodingProjectRepository"
        /**
         * Computes the state after a review without writing anything; updateProjectJoinApplyState
         * publishes it when it is non-null. It returns null unless the generation, lease, flight
         * token and handled apply id all still match. It sits in the companion and receives the
         * repository so that it can call the member extension afterProjectJoinApplyFailure through
         * with(repository).
         */
        private fun completeProjectJoinApplyReviewState(
            identity: ProjectJoinApplyOperationIdentity,
            scope: CodingProjectJoinApplyScope,
            applyId: String,
            result: Result<Unit>,
            repository: CozeCodingProjectRepository,
            state: CodingProjectJoinApplyState
        ): CodingProjectJoinApplyState? {
            if (state.operationGeneration != identity.generation) return null
            if (state.operationLeaseId != scope.leaseId) return null
            if (state.operationFlightToken != identity.flightToken) return null
            // Also requires that the apply being handled is the same one this review began for, so
            // a late result for one apply cannot clear the marker of another.
            if (state.handlingApplyId != applyId) return null
            // On success, the reviewed apply is removed from the list by id and the error is
            // cleared. On failure, the list stays as it is and the error message is recorded.
            return result.fold(
                onSuccess = {
                    state.copy(
                        applies = state.applies.filterNot { apply -> apply.id == applyId },
                        handlingApplyId = null,
                        errorText = null
                    )
                },
                onFailure = { error ->
                    with(repository) {
                        // Only the handling marker is cleared here; the operation lease and token
                        // keep their current values through the defaults of
                        // afterProjectJoinApplyFailure.
                        state.afterProjectJoinApplyFailure(
                            message = error.message ?: "操作失败",
                            handlingApplyId = null
                        )
                    }
                }
            )
        }
    }

    // This file shows one part of the class CozeCodingProjectRepository. This part handles the
    // join-apply state: lease acquisition, state updates, finishing operations, invalidating the
    // account scope and closing. The other parts declare the following, which this part uses:
    // private fun activeProjectJoinApplyLeaseCount(): Int
    // private fun currentProjectJoinApplyState(scope: CodingProjectJoinApplyScope): CodingProjectJoinApplyState?
    // class ProjectJoinApplyEntry
    // class ProjectJoinApplyOperationIdentity

    private val previewSandboxWsUrls = mutableMapOf<String, String>()

    // Removes the flight by token alone, without looking at the state, and finishes it. Returns
    // quietly when cancel, release or invalidation has already taken the flight.
    internal suspend fun finishProjectJoinApplyOperation(
        identity: ProjectJoinApplyOperationIdentity,
    ) {
        val flight = projectJoinApplyStateMutex.withLock {
            projectJoinApplyOperationFlights.remove(identity.flightToken)
        } ?: return
        flight.finish()
    }

    // Applies transform to the live state under the mutex and publishes the result. It returns
    // null without writing when the scope is stale or transform returns null; the complete*
    // functions rely on this to drop results of operations that have been superseded.
    private suspend fun updateProjectJoinApplyState(
        scope: CodingProjectJoinApplyScope,
        transform: (CodingProjectJoinApplyState) -> CodingProjectJoinApplyState?,
    ): CodingProjectJoinApplyState? {
        return projectJoinApplyStateMutex.withLock {
            val current = currentProjectJoinApplyState(scope) ?: return@withLock null
            val updated = transform(current) ?: return@withLock null
            mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value + (
                scope.stateKey to updated
            )
            updated
        }
    }

    // Hands out a new lease for a project in the current account generation. Leases on the same
    // project share one entry and one state token, and the first lease creates the entry and an
    // empty state. Example: two screens on the same project get leases 1 and 2 with state token 1;
    // after both release, the next acquire gets lease 3 and state token 2, so the old scopes
    // cannot touch the new state.
    override suspend fun acquireProjectJoinApplyScope(
        projectId: String,
    ): CodingProjectJoinApplyScope {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        return projectJoinApplyStateMutex.withLock {
            // The cap counts leases over all projects, not per project. With 32 live leases in
            // total, the 33rd acquire throws IllegalStateException.
            check(activeProjectJoinApplyLeaseCount() < MAX_PROJECT_JOIN_APPLY_SCOPES) {
                "同时打开的申请名单页面过多"
            }
            // Checked before the pre-increment below, so the largest lease id ever handed out is
            // Long.MAX_VALUE.
            check(nextProjectJoinApplyLeaseId < Long.MAX_VALUE) {
                "申请名单租约令牌已耗尽"
            }
            val stateKey = CodingProjectJoinApplyStateKey(
                accountGeneration = projectJoinApplyAccountGeneration,
                projectId = projectId,
            )
            val entry = projectJoinApplyEntries[stateKey]
            // An existing entry keeps its state token; a new token is drawn only for a key that
            // has no entry, and that counter has the same exhaustion check.
            val stateToken = entry?.stateToken ?: run {
                check(nextProjectJoinApplyStateToken < Long.MAX_VALUE) {
                    "申请名单状态令牌已耗尽"
                }
                ++nextProjectJoinApplyStateToken
            }
            val leaseId = ++nextProjectJoinApplyLeaseId
            projectJoinApplyEntries[stateKey] = ProjectJoinApplyEntry(
                stateToken = stateToken,
                leaseIds = entry?.leaseIds.orEmpty() + leaseId,
            )
            // Only a new entry publishes a fresh state. Further leases join the existing state
            // without resetting its list or flags.
            if (entry == null) {
                mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value + (
                    stateKey to CodingProjectJoinApplyState(
                        accountGeneration = stateKey.accountGeneration,
                        projectId = stateKey.projectId,
                        stateToken = stateToken,
                    )
                )
            }
            CodingProjectJoinApplyScope(
                accountGeneration = stateKey.accountGeneration,
                projectId = stateKey.projectId,
                stateToken = stateToken,
                leaseId = leaseId,
            )
        }
    }

    // Computes the next account generation and drops the cached sandbox websocket URLs. Normally
    // it then calls invalidateProjectJoinApplyAccountScope, which clears every join-apply entry
    // and cancels every flight. If another invalidation moves the generation further between the
    // two lock sections, that call does nothing.
    suspend fun close() {
        val nextAccountGeneration = projectJoinApplyStateMutex.withLock {
            projectJoinApplyAccountGeneration.let { current ->
                if (current == Long.MAX_VALUE) Long.MAX_VALUE else current + 1L
            }
        }
        previewSandboxWsUrls.clear()
        // When the computed value is Long.MAX_VALUE, the entries, states and flights are cleared
        // directly and the stored generation is left unchanged.
        if (nextAccountGeneration == Long.MAX_VALUE) {
            val flights = projectJoinApplyStateMutex.withLock {
                projectJoinApplyEntries.clear()
                mutableProjectJoinApplyStates.value = emptyMap()
                projectJoinApplyOperationFlights.values.toList().also {
                    projectJoinApplyOperationFlights.clear()
                }
            }
            // For each flight, cancel runs before finish, and finish runs even when cancel throws.
            flights.forEach {
                try {
                    it.cancel()
                } finally {
                    it.finish()
                }
            }
            return
        }
        invalidateProjectJoinApplyAccountScope(nextAccountGeneration)
    }

    // Moves to a strictly newer account generation; a value that is not above the current one
    // leaves everything unchanged. All entries and states are dropped, so every existing scope
    // stops matching, and the collected flights are cancelled and finished after the lock is
    // released. Example: at generation 3, invalidate(3) does nothing, while invalidate(5) clears
    // everything and later acquires build keys with 5.
    override suspend fun invalidateProjectJoinApplyAccountScope(newAccountGeneration: Long) {
        require(newAccountGeneration >= 0L) { "申请名单账号代次无效" }
        val flights = projectJoinApplyStateMutex.withLock {
            if (newAccountGeneration <= projectJoinApplyAccountGeneration) return@withLock emptyList()
            projectJoinApplyAccountGeneration = newAccountGeneration
            projectJoinApplyEntries.clear()
            mutableProjectJoinApplyStates.value = emptyMap()
            projectJoinApplyOperationFlights.values.toList().also {
                projectJoinApplyOperationFlights.clear()
            }
        }
        flights.forEach {
            try {
                it.cancel()
            } finally {
                it.finish()
            }
        }
    }

    // Removes one lease. A scope from another lifetime, one whose state token differs, is ignored,
    // and so is a lease that has already been released, so releasing twice is harmless. Releasing
    // the last lease deletes the entry and its published state; otherwise the other leases keep
    // the state. A flight owned by the released lease is cancelled and finished outside the lock.
    override suspend fun releaseProjectJoinApplyScope(scope: CodingProjectJoinApplyScope) {
        val flight = projectJoinApplyStateMutex.withLock {
            val entry = projectJoinApplyEntries[scope.stateKey]
                ?.takeIf { it.stateToken == scope.stateToken }
            if (entry == null || scope.leaseId !in entry.leaseIds) return@withLock null
            val remainingLeaseIds = entry.leaseIds - scope.leaseId
            if (remainingLeaseIds.isEmpty()) {
                // Last lease released: drop the entry and its state entirely.
                val flight = mutableProjectJoinApplyStates.value[scope.stateKey]
                    ?.takeIf { it.operationLeaseId == scope.leaseId }
                    ?.operationFlightToken
                    ?.let { projectJoinApplyOperationFlights.remove(it) }
                projectJoinApplyEntries.remove(scope.stateKey)
                mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value - scope.stateKey
                flight
            } else {
                projectJoinApplyEntries[scope.stateKey] = entry.copy(leaseIds = remainingLeaseIds)
                val state = mutableProjectJoinApplyStates.value[scope.stateKey]
                if (state != null && state.operationLeaseId == scope.leaseId) {
                    // The owned flight is pulled here. The copy below is positional: arguments 4
                    // to 6, 8, 11 and 12 are replaced and the rest keep their values, so what it
                    // resets depends on the parameter order of CodingProjectJoinApplyState. The
                    // other leases then see an idle state with a new generation, which makes any
                    // late completion of the old operation stale.
                    val flight = state.operationFlightToken?.let { projectJoinApplyOperationFlights.remove(it) }
                    // The released lease owned the running operation: bump its generation and reset the operation fields.
                    mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value + (scope.stateKey to state.copy(
                        state.component1(),
                        state.component2(),
                        state.component3(),
                        state.operationGeneration + 1L,
                        null,
                        null,
                        state.component7(),
                        false,
                        state.component9(),
                        state.component10(),
                        false,
                        null
                    ))
                    flight
                } else {
                    null
                }
            }
        }
        // The flight was removed from the registry under the lock, so cancel and finish happen
        // here without holding it.
        if (flight != null) {
            try {
                flight.cancel()
            } finally {
                flight.finish()
            }
        }
    }

    // Checks that the caller owns the project, which costs one extra project fetch, sends the
    // update, and only then patches the cached info and profile, and only when they belong to the
    // same project. A null name or description leaves that field unchanged in the caches. The info
    // holds only a name, so a description-only update leaves the info as it is.
    override suspend fun updateProjectInfo(projectId: String, name: String?, description: String?): Result<Unit> {
        return try { if (projectId.isBlank()) { throw IllegalArgumentException("项目 ID 为空") }
            requireOwner(projectId)
            val resp = cozeCodingIdeApi.updateVibeProject(ProjectUpdateVibeProjectRequest(projectId = projectId, name = name, description = description)).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "保存失败")
            // Example: cached info for project "7" and name "New" gives the info the name "New";
            // cached info for project "8" is left untouched.
            mutableCurrentProjectInfo.update { current -> if (current?.id == projectId && name != null) current.copy(name = name) else current }
            mutableCurrentProjectProfile.update { current ->
                if (current?.id != projectId) return@update current
                current.copy(
                    name = if (name != null) name else current.name,
                    description = if (description != null) description else current.description
                )
            }
            Result.success(Unit)
        } catch (error: Throwable) { Result.failure(error) }
    }

    // Without a project type, returns a not-deployed result and sends no request. Otherwise it
    // reads one page of deploy history (page size 20) and uses the first entry, in response order,
    // that resolved to Succeeded. The share URL depends on the project type, and QR codes are read
    // only for mini apps. When no entry succeeded or the list is missing, the result is again not
    // deployed.
    override suspend fun getPreviewShareInfo(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingPreviewShareInfo> {
        return try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val resolvedProjectType = projectType
                ?: return Result.success(CodingPreviewShareInfo(deployed = false))
            val response = deployApi.publicListDeployHistory(
                PublicDeployListDeployHistoryRequest(
                    projectId = projectId,
                    pageSize = 20.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "部署信息加载失败")
            val info = response.data?.deployHistoryList
                ?.firstOrNull { history ->
                    history.deployStatus() == CommonDeployDeployStatus.Succeeded
                }
                ?.let { history ->
                    CodingPreviewShareInfo(
                        deployed = true,
                        shareUrl = history.shareUrl(resolvedProjectType),
                        miniProgramQRCodes = if (resolvedProjectType == CodingProjectType.MiniApp) {
                            // Only mini-app projects read QR codes from the connector data; every
                            // other type gets an empty list.
                            history.miniProgramQRCodes()
                        } else {
                            emptyList()
                        },
                        deployId = history.deployHistoryId.orEmpty(),
                    )
                }
                ?: CodingPreviewShareInfo(deployed = false)
            Result.success(info)
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of turning into a failed Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Resolves a history record's status: first the detail with the Default target, then the first
    // detail, then the record's own status. Example: details [another target Failed, Default
    // Succeeded] give Succeeded; a missing or empty detail list falls back to the top-level
    // status.
    private fun PublicDeployGetDeployHistoryData.deployStatus(): CommonDeployDeployStatus? =
        deployDetail
            ?.firstOrNull { detail -> detail.target == PublicDeployDeployTarget.Default }
            ?.status
            ?: deployDetail?.firstOrNull()?.status
            ?: status

    // Picks the domain entry marked primary or active default, or else the first entry that has
    // any text. From it, the display form is preferred over the raw domain, then the first string
    // of domainList is tried, and an empty string is the last fallback.
    private fun PublicDeployGetDeployHistoryData.primaryDomain(): String {
        val domain = domainInfoList
            ?.firstOrNull { item ->
                item.visitStatus == CommonDeployDomainVisitStatus.Primary ||
                    item.isActiveDefaultDomain == true
            }
            ?: domainInfoList?.firstOrNull { item ->
                !item.domainDisplay.isNullOrBlank() || !item.domain.isNullOrBlank()
            }
        return domain?.domainDisplay?.takeIf(String::isNotBlank)
            ?: domain?.domain?.takeIf(String::isNotBlank)
            ?: domainList?.firstOrNull().orEmpty()
    }

    // Maps an integer category id back to the enum by reading each entry's wire text as a number.
    // Returns null when no entry matches or the wire text is not numeric. Example: wire text "3"
    // or "3.0" both match 3.
    private fun Int.toApiSkillCategoryType(): CommonSkillCategoryType? =
        CommonSkillCategoryType.entries.firstOrNull { item ->
            item.wireValue.wireText.toDoubleOrNull()?.toInt() == this
        }

    override suspend fun getProjectProfile(projectId: String): Result<CodingProjectProfile> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val projectResult = cozeCodingIdeApi.getVibeProject(
                req = ProjectGetVibeProjectRequest(projectId, ProjectProjectSymbol.ProjectSymbolVersion3),
            ).getOrThrow()
            ensureSuccess(projectResult.code, projectResult.msg, "项目信息加载失败")
            val project = projectResult.data?.projectInfo ?: error("项目信息为空")
            // A failed member request or an error code leaves only the creator in the list.
            val members = cozeCodingIdeApi.getVibeProjectMembers(
                req = ProjectGetVibeProjectMembersRequest(
                    projectId,
                    true,
                ),
            ).getOrNull()
                ?.takeIf { result -> result.code == null || result.code == 0.0 }
                ?.data
                ?.members
                .orEmpty()
                .mapNotNull { member -> member.toDomainMember() }
            // The first member flagged as owner serves as the fallback source for the creator's
            // id, name and avatar.
            val owner = members.firstOrNull(CodingProjectMember::owner)
            val creator = project.creatorInfo
            // The name falls back from the creator's nickname to the owner member's name, then to
            // the first member's name, then to a fixed default.
            val creatorName = creator?.nickname?.takeIf(String::isNotBlank)
                ?: owner?.name
                ?: members.firstOrNull()?.name
                ?: "扣子用户"
            // The id comes from the creator info, then the project's creatorId, then the owner
            // member; it can end up empty when none of these is present.
            val creatorId = creator?.userId?.takeIf(String::isNotBlank)
                ?: project.creatorId?.takeIf(String::isNotBlank)
                ?: owner?.id
                ?: ""
            val creatorAvatarUrl = creator?.avatarUrl
                ?: owner?.avatarUrl
                ?: ""
            // The built creator entry is placed first, so distinctBy keeps it over a member with
            // the same id. That member's own avatar and confirmation flag are replaced by these
            // values, with needConfirm false.
            val normalizedMembers = listOf(
                CodingProjectMember(
                    id = creatorId,
                    name = creatorName,
                    avatarUrl = creatorAvatarUrl,
                    owner = true,
                    needConfirm = false,
                ),
            )
                .plus(members)
                .creatorFirstDistinct()
            // createTime is read as an integer string first, then as a decimal string truncated
            // toward zero, so "1700.9" gives 1700 and a non-numeric value gives null. A blank
            // project id or name falls back to the request id or to the default name.
            CodingProjectProfile(
                id = project.projectId?.takeIf(String::isNotBlank) ?: projectId,
                name = project.name?.takeIf(String::isNotBlank) ?: "未命名项目",
                description = project.description.orEmpty(),
                creatorId = creatorId,
                creatorName = creatorName,
                creatorAvatarUrl = creatorAvatarUrl,
                createdAtMillis = project.createTime?.toLongOrNull() ?: project.createTime?.toDoubleOrNull()?.toLong(),
                members = normalizedMembers,
                pinned = projectResult.data?.isPinned == true,
                currentUserRole = projectResult.data?.role.toDomainRole(),
            ).also { profile ->
                mutableCurrentProjectProfile.value = profile
            }
        }
    }

    // Has the same effect on join-apply state as invalidateProjectJoinApplyAccountScope, plus
    // dropping cached websocket URLs. The caller supplies the generation; a value that is not
    // newer leaves join-apply state untouched, but the URLs are still cleared.
    suspend fun resetForAccountSwitch(newAccountGeneration: Long) {
        previewSandboxWsUrls.clear()
        invalidateProjectJoinApplyAccountScope(newAccountGeneration)
    }

    // Trims the query and the model name. Skills are sent only when at least one is selected, and
    // wizards only when design is on; the request is marked as a mobile creation. A transport
    // failure is logged and then rethrown into the Result. A non-zero code or a missing project id
    // also fails the call.
    override suspend fun createProject(
        spaceId: String,
        query: String,
        type: CodingProjectType,
        skills: List<CodingProjectSkill>,
        agentTools: CodingAgentTools,
        modelName: String,
        projectMode: CodingProjectMode,
        wizards: CodingProjectWizards,
    ): Result<String> = runCatching {
        cozeCodingIdeApi
            .chatCreateVibeProject(
                ProjectChatCreateVibeProjectRequest(
                    spaceId = spaceId,
                    userQuery = query.trim(),
                    projectType = type.toApiType(),
                    projectSettings = ProjectProjectSettings(
                        projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
                        modelSetting = ProjectProjectModelSetting(modelName = modelName.trim()),
                        skillSetting = skills.takeIf { it.isNotEmpty() }?.let { selectedSkills ->
                            ProjectProjectSkillSetting(
                                skills = selectedSkills.map { skill ->
                                    ProjectProjectSelectSkill(
                                        skillId = skill.id,
                                        isPreload = skill.isPreload,
                                    )
                                },
                            )
                        },
                        agentTools = ProjectChatAgentTools(
                            enableWebSearch = agentTools.enableWebSearch,
                            enableImageGen = agentTools.enableImageGen,
                        ),
                        projectMode = projectMode.toApiMode(),
                        wizards = ProjectWizards(design = wizards.design)
                            .takeIf { wizards.design },
                    ),
                    userClient = ProjectUserClient.Mobile,
                    createSource = ProjectCreateSource.CreateSourceMobileApp,
                ),
            )
            .onFailure { throwable ->
                val httpFailureSuffix = (throwable as? CozeHttpStatusException)?.let { failure ->
                    buildString {
                        append(" status=")
                        append(failure.statusCode)
                        append(" serverMessage=")
                        // For an HTTP status failure, the body is decoded as text and only its msg
                        // field is taken. A body that is not JSON gives an empty string, so
                        // building the log line cannot throw.
                        append(failure.responseBody.decodeToString().parseDataJsonObjectOrNull()?.stringValue("msg").orEmpty())
                    }
                }.orEmpty()
                logger?.log(
                    CozeLogLevel.Error,
                    REPOSITORY_TAG,
                    "createProject request failed type=${throwable::class.simpleName} " +
                        "message=${throwable.message.orEmpty()}" +
                        httpFailureSuffix,
                    throwable,
                )
            }
            .getOrThrow()
            .run {
                // A null or zero code counts as success; the project id must then be present and
                // non-blank.
                ensureSuccess(code, msg, "编程项目创建失败")
                data?.projectId?.takeIf(String::isNotBlank)
                    ?: error("编程项目创建成功但缺少项目信息")
            }
    }

    // Runs action, passes its Result to complete, and returns that Result; ordinary exceptions
    // become failures. A CancellationException escaping action or complete is rethrown if this
    // coroutine is itself cancelled. Otherwise, for example when a flight raised it, it is
    // reported through complete as a failure. The finally block always calls
    // completeJoinApplyOperation in NonCancellable.
    private suspend fun <T> executeProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        action: suspend () -> T,
        complete: suspend (Result<T>) -> Unit,
    ): Result<T> {
        var cancellationFailure: CancellationException? = null
        return try {
            val result = try {
                Result.success(action())
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            complete(result)
            result
        } catch (cancellation: CancellationException) {
            // While this coroutine is still active, a cancellation is reported as a failed result.
            currentCoroutineContext().ensureActive()
            // Recorded so that completeJoinApplyOperation learns the operation ended through a
            // cancellation that was turned into a failure.
            cancellationFailure = cancellation
            val failure = Result.failure<T>(cancellation)
            complete(failure)
            failure
        } finally {
            // NonCancellable ensures that the operation's final bookkeeping still runs after the
            // caller has been cancelled.
            withContext(NonCancellable) {
                completeJoinApplyOperation(
                    scope = scope,
                    identity = identity,
                    cancellation = cancellationFailure,
                )
            }
        }
    }

    // Counts live leases over all projects; acquisition compares this sum against
    // MAX_PROJECT_JOIN_APPLY_SCOPES.
    private fun activeProjectJoinApplyLeaseCount(): Int {
        return projectJoinApplyEntries.values.sumOf { entry -> entry.leaseIds.size }
    }

    // 上传欢迎页附件，返回文件路径和地址。
    override suspend fun uploadWelcomeAttachment(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<CodingWelcomeAttachment> = runCatching {
        // Upload needs the raw HTTP client. Without it, the call fails before any input is
        // checked.
        val client = checkNotNull(httpClient) { "欢迎页附件上传未配置" }
        val safeName = fileName.trim()
        require(safeName.isNotBlank()) { "附件名称不能为空" }
        require(content.isNotEmpty()) { "附件内容为空" }
        require(webBaseUrl.isNotBlank()) { "附件上传地址未配置" }
        // Trailing slashes are trimmed from the base URL, so a base that ends in '/' does not
        // produce a double slash before the path.
        val endpoint = webBaseUrl.trimEnd('/') + "/api/ideserver_api/project/upload_file"
        // Any Content-Type in defaultHeaders is dropped, case-insensitively, so the multipart body
        // supplies its own header. The file_extension part is the text after the last dot, or the
        // whole name when there is none: "notes.txt" gives "txt" and "Makefile" gives "Makefile".
        // A missing MIME type is sent as application/octet-stream.
        val response = client.execute(
            CozeHttpRequest(
                url = endpoint,
                method = CozeHttpMethod.POST,
                headers = defaultHeaders().filterKeys { !it.equals("Content-Type", ignoreCase = true) },
                body = CozeHttpBody.Multipart(
                    listOf(
                        CozeHttpMultipartPart(
                            name = "file_content",
                            value = content,
                            fileName = safeName,
                            contentType = mimeType ?: "application/octet-stream",
                        ),
                        CozeHttpMultipartPart(
                            name = "file_name",
                            value = safeName.encodeToByteArray(),
                        ),
                        CozeHttpMultipartPart(
                            name = "file_extension",
                            value = safeName.substringAfterLast('.', safeName).encodeToByteArray(),
                        ),
                        CozeHttpMultipartPart(
                            name = "biz_type",
                            value = "create_attachment".encodeToByteArray(),
                        ),
                    ),
                ),
            ),
        )
        // Any status outside 2xx fails before the body is parsed.
        check(response.statusCode in 200..299) { "附件上传失败：HTTP ${response.statusCode}" }
        val payload = parseDataJsonObjectOrNull(response.body.decodeToString())
            ?: error("附件上传响应解析失败")
        // An absent code counts as success; any other non-zero code fails with the server message
        // or a default.
        val resultCode = payload.doubleValue("code")
        if (resultCode != null && resultCode != 0.0) {
            error(payload.stringValue("msg") ?: "附件上传失败")
        }
        // The data object, the file path and the file URL are all required; a 2xx response missing
        // any of them still fails.
        val data = payload.objectValue("data") ?: error("附件上传成功但缺少文件信息")
        CodingWelcomeAttachment(
            fileName = safeName,
            filePath = data.stringValue("file_uri") ?: error("附件上传成功但缺少文件路径"),
            url = data.stringValue("file_url") ?: error("附件上传成功但缺少文件地址"),
        )
    }.onFailure {
        // The failure is logged with the file name and exception type; the returned Result is
        // still the failure.
        logger?.log(
            CozeLogLevel.Error,
            TAG,
            "uploadWelcomeAttachment failed file=$fileName type=${it::class.simpleName} message=${it.message ?: ""}",
            it,
        )
    }

    // Model lists use a string code, so success is checked by ensureStringSuccess: a null, blank
    // or "0" code passes. Models without a non-blank name are dropped.
    override suspend fun getProjectModels(
        spaceId: String,
        type: CodingProjectType,
        projectId: String,
    ): Result<List<CodingProjectModel>> = runCatching {
        // The project type is converted to the API enum and then to its wire number; the arguments
        // are positional, in the request's constructor order.
        val response = buildAgentApi.getModelList(
            AgentGetModelListRequest(
                projectId,
                type.toApiType().wireNumber(),
                spaceId,
                true,
            ),
        ).getOrThrow()
        ensureStringSuccess(response.code, response.msg, "模型列表加载失败")
        response.modelList.orEmpty().mapNotNull { model -> model.toDomainModel() }
    }

    override suspend fun getDefaultSkills(
        spaceId: String,
        type: CodingProjectType,
    ): Result<List<CodingProjectSkill>> = runCatching {
        // A null or zero code is success; skills without a non-blank id are dropped and unnamed
        // skills get a default name.
        val response = integrationApi.getProjectDefaultSkill(
            ApiGetProjectDefaultSkillRequest(
                projectType = type.toIntegrationApiType(),
                spaceId = spaceId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "默认技能加载失败")
        response.data?.skillList.orEmpty().mapNotNull { skill -> skill.toDomainSkill() }
    }

    // Gathers selected, default, category and official skills; a lookup that fails is logged
    // and left empty.
    override suspend fun getSkillCatalog(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters?,
        selectedSkillIds: List<String>,
    ): Result<CodingProjectSkillCatalog> =
        runCatching {
            val safeType = type
            // Without filters, the catalog defaults to filtering by the project type as scene.
            val safeFilters = filters ?: CodingProjectSkillFilters(scene = safeType)
            // Blank ids are removed and duplicates dropped, so ["a", "", "a"] becomes ["a"] and
            // counts as a selection.
            val selectedIds = selectedSkillIds.filter { it.isNotBlank() }.distinct()
            // Default skills are fetched only when nothing is selected; with a selection, the
            // selected skills are restored instead. The two lists are therefore never both loaded
            // in one call.
            val recommended = if (selectedIds.isEmpty()) {
                runCatching {
                    val response = integrationApi.getProjectDefaultSkill(
                        ApiGetProjectDefaultSkillRequest(
                            projectType = safeType.toIntegrationApiType(),
                            spaceId = spaceId
                        )
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg, "默认技能加载失败")
                    response.data?.skillList.orEmpty().mapNotNull { it.toDomainSkill() }
                }.getOrElse {
                    logger?.log(
                        CozeLogLevel.Error,
                        "CozeCodingProjectRepository",
                        "getSkillCatalog default skills failed",
                        it
                    )
                    emptyList()
                }
            } else {
                emptyList<CodingProjectSkill>()
            }
            val selectedSkills = if (selectedIds.isEmpty()) {
                emptyList()
            } else {
                // getSkillsByIds normalizes the ids again and sends no request for an empty list.
                getSkillsByIds(spaceId, safeType, selectedIds).getOrElse {
                    logger?.log(
                        CozeLogLevel.Error,
                        "CozeCodingProjectRepository",
                        "getSkillCatalog selected skills failed",
                        it
                    )
                    emptyList<CodingProjectSkill>()
                }
            }
            val categories = runCatching {
                val response = integrationApi.getSkillCategoryList(
                    ApiGetSkillCategoryListRequest(projectType = safeType.toIntegrationApiType())
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "技能分类加载失败")
                // Only categories of the Type filter group are used. Entries without a numeric
                // category id or with a blank name are skipped.
                response.data?.filterTypeCategory?.get(CommonSkillFilterType.Type).orEmpty()
                    .mapNotNull { item ->
                        val categoryId = item.categoryType?.wireValue?.wireText?.toDoubleOrNull()
                            ?.toInt()
                        val categoryName = item.categoryName?.takeIf { it.isNotBlank() }
                        if (categoryId == null || categoryName == null) {
                            null
                        } else {
                            CodingProjectSkillCategory(id = categoryId, name = categoryName)
                        }
                    }
            }.getOrElse {
                logger?.log(
                    CozeLogLevel.Error,
                    "CozeCodingProjectRepository",
                    "getSkillCatalog categories failed",
                    it
                )
                emptyList()
            }
            // Official skills use the same request builder as getOfficialSkills, so the catalog's
            // first page and later filter changes query alike.
            val officialSkills = runCatching {
                val response = integrationApi.getSkillList(
                    createSkillListRequest(spaceId, safeType, safeFilters)
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "官方技能加载失败")
                response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
            }.getOrElse {
                logger?.log(
                    CozeLogLevel.Error,
                    "CozeCodingProjectRepository",
                    "getSkillCatalog official skills failed",
                    it
                )
                emptyList()
            }
            // Logs only counts, so the selection size and the loaded list sizes can be compared
            // when lists come back empty.
            logger?.log(
                CozeLogLevel.Info,
                "CozeCodingProjectRepository",
                "getSkillCatalog type=$safeType selected=${selectedIds.size} default=${recommended.size} restored=${selectedSkills.size} official=${officialSkills.size} categories=${categories.size}",
            )
            CodingProjectSkillCatalog(
                defaultSkills = recommended,
                officialSkills = officialSkills,
                // This catalog loads no list of the user's own skills.
                mySkills = emptyList(),
                restoredSkills = selectedSkills,
                typeCategories = categories,
                filters = safeFilters,
            )
        }

    override suspend fun getOfficialSkills(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters
    ): Result<List<CodingProjectSkill>> = runCatching {
        // Filters are mapped by createSkillListRequest; a null or zero code is success.
        val response = integrationApi.getSkillList(createSkillListRequest(spaceId, type, filters)).getOrThrow()
        ensureSuccess(response.code, response.msg, "官方技能加载失败")
        response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
    }

    override suspend fun getSkillsByIds(
        spaceId: String,
        type: CodingProjectType,
        skillIds: List<String>
    ): Result<List<CodingProjectSkill>> = runCatching {
        // Blank and duplicate ids are removed; an empty result returns an empty list without any
        // request.
        val normalizedSkillIds = skillIds.filter { it.isNotBlank() }.distinct()
        if (normalizedSkillIds.isEmpty()) return@runCatching emptyList()

        val response = integrationApi.getSkillByIDs(
            ApiGetSkillByIDsRequest(
                type.toIntegrationApiType(),
                normalizedSkillIds,
                spaceId
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "已选技能恢复失败")
        response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
    }

    // Pages are 1-based, and both page and size must be positive.
    override suspend fun getUserSkillsPage(page: Int, size: Int): Result<CodingProjectSkillPage> = runCatching {
        require(page > 0) { "技能页码无效" }
        require(size > 0) { "技能分页大小无效" }

        val response = integrationApi.getUserSkillList(
            ApiGetUserSkillListRequest(
                page.toDouble(),
                size.toDouble()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "我的技能加载失败")

        val skills = response.data?.skillMetaList
            .orEmpty()
            .mapNotNull { it.toDomainSkill() }
        // A total from the server is converted to Int for the comparison below.
        val total = response.data?.total?.toInt()
        // With a total, more pages exist when the items covered so far are fewer than it: page 2
        // of size 20 with total 45 gives 40 < 45, so true; with total 40 it gives false. Without a
        // total, a full page (at least size valid skills) is taken to mean there may be more.
        val hasMore = if (total != null) {
            size * page < total
        } else {
            skills.size >= size
        }

        CodingProjectSkillPage(
            skills = skills,
            page = page,
            hasMore = hasMore
        )
    }

    override suspend fun getProjectInfo(projectId: String): Result<CodingProjectInfo> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }

        val response = cozeCodingIdeApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId,
                ProjectProjectSymbol.ProjectSymbolVersion3
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目信息加载失败")

        val projectData = response.data
        val projectInfo = projectData?.projectInfo ?: throw IllegalStateException("项目信息为空")
        val info = CodingProjectInfo(
            id = projectInfo.projectId.orEmpty().ifBlank { projectId },
            spaceId = projectInfo.spaceId.orEmpty(),
            name = projectInfo.name.orEmpty().ifBlank { "未命名项目" },
            iconUrl = projectInfo.iconUrl.orEmpty(),
            type = projectInfo.projectType?.toDomainType(),
            isGeneratingInfo = projectData?.isGeneratingInfo == true,
            isOnboardingProject = projectData?.isOnboardingProject == true,
            currentUserRole = projectData?.role.toDomainRole(),
            punishTypes = mapCodingProjectPunishTypes(projectInfo.punishTypeList)
        )
        mutableCurrentProjectInfo.value = info
        info
    }


    // Fails when the server returns no non-blank invite URL. Shortening is optional: a missing
    // client, a failed request, a non-zero code or a blank short URL all keep the raw link.
    override suspend fun getProjectInviteLink(projectId: String): Result<String> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val inviteUrl = cozeCodingIdeApi.getInviteLink(
            ProjectCollaboratorApplicationGetInviteLinkRequest(projectId)
        ).getOrThrow().apply {
            ensureSuccess(code, msg, "邀请链接生成失败")
        }.inviteUrl?.takeIf(String::isNotBlank) ?: error("邀请链接生成失败")
        // Prefer the short web URL when the space service returns one; otherwise fall back to the raw invite URL.
        cozeSpaceApi?.getWebUrl(ResourceGetWebUrlRequest(inviteUrl, true))
            ?.getOrNull()
            ?.takeIf { it.code.isNullOrBlank() || it.code == "0" }
            ?.data
            ?.shortUrl
            ?.takeIf(String::isNotBlank)
            ?: inviteUrl
    }

    // Sends the pin flag directly and fails only on a transport error or a non-zero code.
    override suspend fun updateProjectPinStatus(projectId: String, pinned: Boolean): Result<Unit> =
        runCatching {
            cozeCodingIdeApi.updateProjectPinStatus(
                ProjectUpdateProjectPinStatusRequest(projectId, pinned)
            ).getOrThrow().apply {
                ensureSuccess(code, msg, "操作失败")
            }
            Unit
        }

    // Begins a load, which is refused when any join-apply operation is running or the scope is
    // stale. It checks ownership through the operation flight, claims the flight again and fetches
    // the applies. The outcome is written to state by completeProjectJoinApplyLoad, and it is also
    // returned with the scope and operation identity so the caller can match it against the
    // published state.
    override suspend fun listProjectJoinApplies(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyOperation<List<CodingProjectJoinApply>> {
        // When the begin is refused, the failure carries a null operation generation and token,
        // which marks it as never started.
        val token = beginProjectJoinApplyLoad(scope) ?: return projectJoinApplyOperationFailure(
            scope,
            "申请名单加载中或页面已关闭"
        )
        val value = executeProjectJoinApplyOperation(
            scope,
            token,
            {
                // The owner check goes through the flight first; its failure message decides later
                // whether afterProjectJoinApplyFailure resets the whole state.
                operationFlight(scope, token).dispatch {
                    requireJoinApplyOwnerForList(scope)
                }
                // Claimed again rather than reused, so an operation cancelled or superseded during
                // the owner check does not send the list request.
                val response = claimBusinessDispatch(scope, token).dispatch {
                    cozeCodingIdeApi.listJoinApplies(
                        ProjectCollaboratorApplicationListJoinAppliesRequest(scope.projectId)
                    ).getOrThrow()
                }
                // Requires an explicit zero code: a missing code fails here, unlike in
                // ensureSuccess. Applies missing an id, user id or nickname are dropped.
                ensureExplicitZeroSuccess(response.code, response.msg, "申请名单加载失败")
                (response.applies ?: emptyList()).mapNotNull { it.toDomainJoinApply() }
            },
            { result -> completeProjectJoinApplyLoad(scope, token, result) }
        )
        return CodingProjectJoinApplyOperation(
            scope.accountGeneration,
            scope.projectId,
            scope.stateToken,
            scope.leaseId,
            token.generation,
            token.flightToken,
            value
        )
    }

    // region join request review
    override suspend fun reviewProjectJoinApply(
        scope: CodingProjectJoinApplyScope,
        applyId: String,
        approved: Boolean,
    ): CodingProjectJoinApplyOperation<Unit> {
        // A blank id fails without touching the state or creating a flight.
        if (applyId.isBlank()) {
            return projectJoinApplyOperationFailure(scope, "申请无效")
        }
        // The begin records this apply as the one being handled; it is refused while a load, an
        // ignore or another review is running.
        val identity = beginProjectJoinApplyReview(scope, applyId)
            ?: return projectJoinApplyOperationFailure(scope, "申请正在处理中或页面已关闭")

        val result = executeProjectJoinApplyOperation(
            scope,
            identity,
            {
                // The owner check runs through the flight before anything is sent, just as in a
                // list load.
                val currentFlight = operationFlight(scope, identity)
                currentFlight.dispatch { requireJoinApplyOwnerForReview(scope) }
                // Claimed again after the owner check, so a review cancelled in between never
                // reaches the server.
                val businessFlight = claimBusinessDispatch(scope, identity)
                val response = businessFlight.dispatch {
                    reviewJoinApplyResponse(applyId, approved)
                }
                // Needs an explicit zero code; the fallback message depends on whether the apply
                // was approved or rejected.
                ensureExplicitZeroSuccess(
                    response.code,
                    response.msg,
                    if (approved) "通过申请失败" else "拒绝申请失败",
                )
                Unit
            },
            { result ->
                completeProjectJoinApplyReview(scope, identity, applyId, result)
            },
        )
        // Returns the outcome with the identity it ran under, so a caller can tell whether the
        // published state still reflects this operation.
        return CodingProjectJoinApplyOperation(
            scope.accountGeneration,
            scope.projectId,
            scope.stateToken,
            scope.leaseId,
            identity.generation,
            identity.flightToken,
            result,
        )
    }

    // endregion

    // Owners come first; duplicates by id keep their first occurrence.
    private fun List<CodingProjectMember>.creatorFirstDistinct(): List<CodingProjectMember> =
        (filter { it.owner } + filterNot { it.owner }).distinctBy { it.id }

    // Builds one QR entry per connector that passes isMiniProgramQRCodeAvailable, so every entry
    // has a non-blank share link.
    private fun PublicDeployGetDeployHistoryData.miniProgramQRCodes(): List<CodingPreviewMiniProgramShareQRCode> =
        connectorDataList.orEmpty()
            .filter { it.isMiniProgramQRCodeAvailable() }
            .map { connector ->
                val shareLink = connector.shareLink.orEmpty()
                // A connector without an id uses its share link as its id.
                val id = connector.connectorId?.takeUnless { it.isBlank() } ?: shareLink
                CodingPreviewMiniProgramShareQRCode(id, connector.miniProgramQRCodeTitle(), shareLink)
            }

    // Falls back to the root route when nothing usable can be read.
    private fun parsePreviewRoutes(data: String?): List<String> {
        // Null, blank or unparseable data gives only the root route.
        if (data.isNullOrBlank()) {
            return listOf("/")
        }
        val value = parseDataJsonValueOrNull(data) ?: return listOf("/")
        // The accepted shapes are a bare array, {"routes": [...]}, {"data": [...]} and {"data":
        // {"routes": [...]}}, tried in that order. A "routes" array that is present but empty
        // still wins over "data", because an empty list is not null.
        val routes = when (value) {
            is DataJsonValue.ArrayValue -> value.stringValues()
            is DataJsonValue.ObjectValue -> value.arrayValue("routes")?.stringValues()
                ?: value.arrayValue("data")?.stringValues()
                ?: value.objectValue("data")?.arrayValue("routes")?.stringValues()
                ?: emptyList()
            else -> emptyList()
        }
        // Routes are trimmed and blanks removed; for example ["  /home ", ""] gives ["/home"], and
        // an empty result gives ["/"].
        return routes.map { it.trim() }.filter { it.isNotBlank() }.ifEmpty { listOf("/") }
    }

    override suspend fun inviteProjectMembers(
        projectId: String,
        userIds: List<String>
    ): Result<String> {
        // Ids are trimmed, blank ones removed and duplicates dropped; an empty selection fails
        // before the owner check, so it costs no request.
        return runCatching {
            if (projectId.isBlank()) {
                throw IllegalArgumentException("项目 ID 为空")
            }
            
            // 去重
            val distinctIds = userIds.map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()
            
            if (distinctIds.isEmpty()) {
                throw IllegalArgumentException("请选择成员")
            }
            requireOwner(projectId)
            // Uses the same resource type number as removeProjectMember, exitProject and the
            // recent-invitee request.
            val request = PermissionApiBatchCreateCollaboratorInvitationRequest(
                resource = PermissionApiCollaboratorResourceIdentifier(
                    resourceId = projectId,
                    resourceType = 38.0
                ),
                inviteeUserIds = distinctIds
            )
            
            val response = stonePassportApi.batchCreateCollaboratorInvitation(request).getOrThrow()
            ensureSuccess(
                code = response.code,
                msg = response.msg,
                fallbackMessage = "添加失败，请稍后重试"
            )
            // On success, the server's message is returned when it is non-blank, and a default
            // success text otherwise.
            response.msg?.takeIf { it.isNotBlank() } ?: "添加成功"
        }
    }

    override suspend fun ignoreProjectJoinApplies(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyOperation<Unit> {
        // Sets the ignoring flag, which blocks loads, reviews and further ignores until the ignore
        // completes or is cancelled.
        val identity = beginProjectJoinApplyIgnore(scope)
            ?: return projectJoinApplyOperationFailure(
                scope = scope,
                message = "申请正在处理中或页面已关闭"
            )
        val outcome = executeProjectJoinApplyOperation(
            scope = scope,
            identity = identity,
            action = {
                operationFlight(scope, identity).dispatch {
                    // The owner check runs through the flight before anything is sent; the ignore
                    // request then goes through a flight claimed again.
                    requireJoinApplyOwnerForIgnore(scope)
                }
                claimBusinessDispatch(scope, identity)
                    .dispatch {
                        ignoreJoinAppliesResponse(scope)
                    }.also {
                        // The response needs an explicit zero code, otherwise the ignore fails
                        // with the server message or the fallback.
                        ensureExplicitZeroSuccess(
                            code = it.code,
                            msg = it.msg,
                            fallbackMessage = "忽略申请失败"
                        )
                    }
                Unit
            },
            complete = { result ->
                completeProjectJoinApplyIgnore(scope, identity, result)
            }
        )
        return CodingProjectJoinApplyOperation(
            accountGeneration = scope.accountGeneration,
            projectId = scope.projectId,
            stateToken = scope.stateToken,
            leaseId = scope.leaseId,
            operationGeneration = identity.generation,
            operationFlightToken = identity.flightToken,
            result = outcome
        )
    }

    // Unlike getProjectProfile, a failed member request or an error code fails this call instead
    // of giving an empty list. Members without a user id or name are dropped, and owners are moved
    // to the front.
    override suspend fun getProjectMembers(projectId: String): Result<List<CodingProjectMember>> = runCatching {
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

    // A blank keyword (after trimming) lists recently invited collaborators; any other keyword
    // searches users for this project. In both branches, entries without an id or display name are
    // skipped, and the subtitle has the form "name | UID:id".
    override suspend fun getProjectMemberInviteCandidates(
        projectId: String,
        keyword: String,
    ): Result<List<CodingProjectMemberCandidate>> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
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
            return@runCatching response.data?.items.orEmpty().mapNotNull { item ->
                val userId = item.userId.orEmpty()
                // The display name prefers the nickname and falls back to the user name; the
                // subtitle always shows the user name, which may be empty.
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

        // The search request carries the trimmed keyword and the project id.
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

    // Only an owner may remove a member; the role check fetches the project before the removal is
    // sent.
    override suspend fun removeProjectMember(
        projectId: String,
        member: CodingProjectMember,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(member.id.isNotBlank()) { "成员无效" }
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



    // Only an owner may delete; the role check costs one project fetch before the delete request.
    override suspend fun deleteProject(projectId: String): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        requireOwner(projectId)
        val resp = cozeCodingIdeApi.deleteVibeProject(ProjectDeleteVibeProjectRequest(projectId = projectId)).getOrThrow()
        ensureSuccess(resp.code, resp.msg, "项目删除失败")
    }

    override suspend fun exitProject(projectId: String): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        // Leaving needs the Collaborator role, so an owner fails with its own message before any
        // request.
        requireCollaborator(projectId)
        val resp = stonePassportApi.exitCollaborator(
            req = PermissionApiExitCollaboratorRequest(resourceType = 38.0, resourceId = projectId)
        ).getOrThrow()
        ensureSuccess(resp.code, resp.msg, "退出项目失败")
    }

    override suspend fun scalePreviewSandbox(projectId: String, cpuCores: Int, memoryGiB: Int): Result<Unit> {
        // Example: 2 cores and 4 GiB are sent as cpuMilli 2000.0 and memoryMb 4096.0. Only an
        // explicit false for scaleSuccess counts as failure; a null value passes.
        return runCatching {
            // Cores are sent in thousandths, GiB in units of 1/1024.
            val resp = sandboxApi.cozeCodingScaleSandbox(
                req = CozeCodingCozeCodingScaleSandboxRequest(
                    projectId = projectId,
                    cpuMilli = cpuCores * 1000.0,
                    memoryMb = memoryGiB * 1024.0,
                ),
            ).getOrThrow()
            if (resp.scaleSuccess == false) {
                throw IllegalStateException(resp.msg?.takeUnless { it.isBlank() } ?: "扩容失败")
            }
            Unit
        }.onFailure { err ->
            // Cancellation propagates instead of becoming a failed result.
            if (err is CancellationException) throw err
        }
    }

    override suspend fun getPreviewSandboxStatus(projectId: String): Result<CodingPreviewSandboxStatus> {
        return runCatching {
            // A null or zero code is success, but a missing status object fails. A missing
            // isAvailable means not available, and missing usage fields stay null.
            val resp = cozeCodingIdeApi.getProjectStatus(req = SandboxGetProjectStatusReq(projectId = projectId)).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "预览状态加载失败")
            val status = resp.status ?: throw IllegalStateException("预览状态为空")
            CodingPreviewSandboxStatus(
                available = status.isAvailable == true,
                cpuUsageRate = status.resourceUsage?.cpuUsage?.usageRate,
                cpuAlarmRate = status.resourceUsage?.cpuUsage?.alarmRate,
                memoryUsageRate = status.resourceUsage?.memoryUsage?.usageRate,
                memoryAlarmRate = status.resourceUsage?.memoryUsage?.alarmRate,
            )
        }.onFailure { err ->
            // Cancellation propagates instead of becoming a failed result.
            if (err is CancellationException) throw err
        }
    }

    override suspend fun getPreviewServerStatus(projectId: String): Result<CodingPreviewServerStatus> {
        return try {
            // Goes through requestPreviewSandbox, which prefers the websocket cached by
            // initPreviewSandbox. Its raw data may be null, and the parser still produces a status
            // from it.
            val raw = requestPreviewSandbox(
                projectId = projectId,
                method = "web.is_server_start",
                params = "{}",
                fallbackMessage = "预览服务状态加载失败",
            )
            val status = parseCodingPreviewServerStatus(data = raw)
            // The status message is cut to 240 characters in the log.
            logger?.log(
                level = CozeLogLevel.Info,
                tag = "CozeCodingProjectRepository",
                message = "parsePreviewServerStatus projectId=$projectId state=${status.state} message=${status.message.take(240)} dataPresent=${raw != null}",
            )
            Result.success(status)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun restartPreviewServer(projectId: String): Result<Unit> {
        return try {
            val raw = requestPreviewSandbox(
                projectId = projectId,
                method = "web.start_server",
                params = "{}",
                fallbackMessage = "预览服务重启失败",
            )
            val status = parseCodingPreviewServerStatus(data = raw)
            // An Error state from the start call becomes a failure; a blank message is replaced by
            // a default text.
            if (status.state == CodingPreviewServerState.Error) {
                error(status.message.ifBlank { "预览服务启动失败" })
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun initPreviewSandbox(projectId: String): Result<CodingPreviewSandboxInfo> {
        return try {
            // Only initPreviewSandbox fills the websocket URL cache used by requestPreviewSandbox;
            // close and resetForAccountSwitch clear it.
            val response = cozeCodingIdeApi.initSandbox(
                SandboxInitSandboxReq(
                    projectId = projectId,
                    source = "app",
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "预览沙箱初始化失败")
            val wsUrl = response.wsUrl.orEmpty()
            // A blank URL leaves any earlier cached URL in place. The URL is cached before the
            // host check, so a response without a host still updates the cache.
            if (wsUrl.isNotBlank()) {
                previewSandboxWsUrls[projectId] = wsUrl
            }
            logger?.log(
                level = CozeLogLevel.Info,
                tag = "CozeCodingProjectRepository",
                message = "initPreviewSandbox projectId=$projectId host=${response.projectHost.orEmpty()} wsUrlPresent=${wsUrl.isNotBlank()}",
            )
            // The host is required, while the token and the websocket URL may be empty.
            val host = response.projectHost?.takeIf { it.isNotBlank() } ?: error("预览沙箱缺少访问地址")
            Result.success(
                CodingPreviewSandboxInfo(
                    projectHost = host,
                    token = response.token.orEmpty(),
                    wsUrl = wsUrl,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun importExistingProject(projectId: String): Result<Unit> {
        return runCatching {
            // The id is trimmed and must be made only of digits: " 123 " is accepted as "123",
            // while "12a" fails without a request.
            val resolvedProjectId = projectId.trim()
            require(resolvedProjectId.isNotBlank()) { "项目 ID 为空" }
            require(resolvedProjectId.all(Char::isDigit)) { "项目 ID 格式错误" }
            val response = cozeCodingIdeApi.importProjectToSpace(
                ProjectImportProjectToSpaceRequest(projectId = resolvedProjectId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "编程项目导入失败")
        }
    }


    override suspend fun getPreviewRoutes(projectId: String): Result<List<String>> = runCatching {
        // The project type must be fetched first, because the route query passes it as a
        // parameter.
        val response = cozeCodingIdeApi.fetchProjectInfoForSpace(
            ProjectFetchProjectInfoForSpaceRequest(
                userClient = ProjectUserClient.Mobile,
                projectId = projectId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目信息加载失败")
        val projectType = response.data?.projectInfo?.projectType?.wireValue
            ?: error("项目类型为空")
        // The params JSON is built by string template; the project id goes in as a number through
        // jsonInt64Number and the type through its JSON text.
        val result = requestPreviewSandbox(
            projectId = projectId,
            method = "page_router.get_routes",
            params = """{"project_id":${projectId.jsonInt64Number()},"project_type":${projectType.toJsonText()}}""",
            fallbackMessage = "预览路由加载失败",
        )
        parsePreviewRoutes(result)
    }.onFailure { if (it is CancellationException) throw it }

    // Returns one of three states. With no bound app id, it is Unconfigured and no preview request
    // is sent. With an app id but no authorization, it is Unauthorized. Otherwise it is
    // Authorized, with either a QR code or error output, depending on the failed flag.
    override suspend fun getMiniProgramPreview(
        projectId: String,
        channel: CodingMiniProgramPreviewChannel,
    ): Result<CodingMiniProgramPreview> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val authResponse = deployApi.publicGetAuthStatus(
            PublicDeployGetAuthStatusRequest(
                projectId = projectId,
                connectorId = channel.connectorId,
            ),
        ).getOrThrow()
        ensureSuccess(authResponse.code, authResponse.msg, "小程序授权状态加载失败")
        // A blank bound id is treated as no binding.
        val boundRelatedId = authResponse.data?.boundRelatedId.orEmpty()
        if (boundRelatedId.isBlank()) {
            return@runCatching CodingMiniProgramPreview(
                channel = channel,
                status = CodingMiniProgramPreviewStatus.Unconfigured,
            )
        }
        // Only an explicit true authorizes; a missing flag counts as unauthorized.
        if (authResponse.data?.isAuthorized != true) {
            return@runCatching CodingMiniProgramPreview(
                channel = channel,
                appId = boundRelatedId,
                status = CodingMiniProgramPreviewStatus.Unauthorized,
            )
        }

        val previewResponse = deployApi.publicGetMiniProgramPreview(
            PublicDeployGetMiniProgramPreviewRequest(
                projectId = projectId,
                appId = boundRelatedId,
                connectorId = channel.connectorId,
            ),
        ).getOrThrow()
        ensureSuccess(previewResponse.code, previewResponse.msg, "小程序预览二维码加载失败")
        val previewData = previewResponse.data
        // Failed is true only when the response says so; a missing data object gives an Authorized
        // result with an empty QR code and an empty error.
        val failed = previewData?.failed == true
        // A failed preview carries no QR code, only the error output.
        CodingMiniProgramPreview(
            channel = channel,
            appId = boundRelatedId,
            status = CodingMiniProgramPreviewStatus.Authorized,
            qrCodeBase64 = previewData?.previewQrCodeBase64.takeUnless { failed }.orEmpty(),
            previewError = previewData?.stderr.takeIf { failed }.orEmpty(),
        )
    }.onFailure { if (it is CancellationException) throw it }

    // Loads the access flags through loadProjectShareAccess; a missing role fails the call.
    override suspend fun getProjectShareAccess(projectId: String): Result<CodingProjectShareAccess> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        loadProjectShareAccess(projectId)
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectShareSettings(
        projectId: String,
    ): Result<CodingProjectShareSettings> {
        return try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val response = cozeCodingIdeApi.getVibeProjectShare(
                req = ProjectGetVibeProjectShareRequest(
                    projectId = projectId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "项目分享配置加载失败")
            // A missing data object means a private share with the default validity and no expiry.
            // A blank relative expiry time also falls back to the default validity.
            val data = response.data
            Result.success(
                if (data == null) {
                    CodingProjectShareSettings(
                        isPublic = false,
                        validity = CodingProjectShareValidity.Default,
                        expiredAtMillis = null,
                    )
                } else {
                    CodingProjectShareSettings(
                        isPublic = data.isPublicShare == true,
                        validity = CodingProjectShareValidity(
                            wireValue = data.relativeExpiredTime
                                ?.takeIf { it.isNotBlank() }
                                ?: CodingProjectShareValidity.Default.wireValue,
                        ),
                        expiredAtMillis = data.expiredTime.toMillisOrNull(),
                    )
                },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Checks three conditions on a single project fetch: the caller is the owner, the project is
    // not read-only, and sandbox sharing is allowed. Only then is the upsert sent. The response
    // must contain the new settings, which are mapped the same way as in getProjectShareSettings.
    override suspend fun updateProjectShare(
        projectId: String,
        mutation: CodingProjectShareMutation,
    ): Result<CodingProjectShareSettings> {
        return try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            val access = loadProjectShareAccess(projectId)
            check(access.currentUserRole == CodingProjectRole.Owner) {
                "项目协作者没有权限修改分享配置"
            }
            check(!access.readOnly) { "只读项目不能修改分享配置" }
            check(access.allowShareSandbox) { "当前项目不允许分享完整项目" }
            val response = cozeCodingIdeApi.upsertVibeProjectShare(
                req = ProjectUpsertVibeProjectShareRequest(
                    projectId = projectId,
                    isPublicShare = mutation.isPublic,
                    relativeExpiredTime = mutation.validity.wireValue,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "项目分享配置更新失败")
            val data = response.data
                ?: error("项目分享配置更新成功但缺少配置信息")
            Result.success(
                CodingProjectShareSettings(
                    isPublic = data.isPublicShare == true,
                    validity = CodingProjectShareValidity(
                        wireValue = data.relativeExpiredTime
                            ?.takeIf { it.isNotBlank() }
                            ?: CodingProjectShareValidity.Default.wireValue,
                    ),
                    expiredAtMillis = data.expiredTime.toMillisOrNull(),
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // The URL and repository name are trimmed; the call succeeds only when the response carries a
    // non-blank project id.
    override suspend fun importGithubProject(
        spaceId: String,
        gitUrl: String,
        gitRepoName: String,
    ): Result<String> {
        return runCatching {
            val response = cozeCodingIdeApi.importProject(
                req = ProjectImportProjectRequest(
                    spaceId = spaceId,
                    importSource = ProjectImportSource.GithubRepo,
                    gitUrl = gitUrl.trim(),
                    gitRepoName = gitRepoName.trim(),
                    projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "Git 仓库导入失败")
            response.data
                ?.vibeProjectId
                ?.takeIf(String::isNotBlank)
                ?: error("Git 仓库导入成功但缺少项目信息")
        }
    }

    // Exhaustive over the domain types, so adding a domain type forces this mapping to be
    // extended.
    private fun CodingProjectType.toApiType(): ProjectVibeProjectType {
        return when (this) {
            CodingProjectType.Web -> ProjectVibeProjectType.GeneralWeb
            CodingProjectType.Mobile -> ProjectVibeProjectType.App
            CodingProjectType.MiniApp -> ProjectVibeProjectType.WechatMiniProgram
            CodingProjectType.Skill -> ProjectVibeProjectType.Skill
        }
    }

    // Mirrors toApiType for the integration API's own enum of the same name.
    private fun CodingProjectType.toIntegrationApiType(): IntegrationApiProjectVibeProjectType {
        return when (this) {
            CodingProjectType.Web -> IntegrationApiProjectVibeProjectType.GeneralWeb
            CodingProjectType.Mobile -> IntegrationApiProjectVibeProjectType.App
            CodingProjectType.MiniApp -> IntegrationApiProjectVibeProjectType.WechatMiniProgram
            CodingProjectType.Skill -> IntegrationApiProjectVibeProjectType.Skill
        }
    }

    // API values without a domain counterpart map to null instead of failing.
    private fun ProjectVibeProjectType.toDomainType(): CodingProjectType? {
        return when (this) {
            ProjectVibeProjectType.GeneralWeb -> CodingProjectType.Web
            ProjectVibeProjectType.App -> CodingProjectType.Mobile
            ProjectVibeProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
            ProjectVibeProjectType.Skill -> CodingProjectType.Skill
            else -> null
        }
    }

    // A missing role throws. getProjectInfo, getProjectProfile, loadProjectShareAccess and
    // requireProjectRole therefore fail when the server omits it.
    private fun ProjectVibeProjectMemberRole?.toDomainRole(): CodingProjectRole {
        return when (this) {
            ProjectVibeProjectMemberRole.Creator -> CodingProjectRole.Owner
            ProjectVibeProjectMemberRole.Collaborator -> CodingProjectRole.Collaborator
            null -> error("项目角色缺失")
        }
    }

    // Members without user info, a user id or a usable name are dropped. The name prefers a
    // non-blank nickname and falls back to the other user name. A Confirming invite status marks
    // the member as needing confirmation.
    private fun ProjectProjectMemberInfo.toDomainMember(): CodingProjectMember? {
        val userInfo = userInfo ?: return null
        val userId = userInfo.userId.orEmpty()
        val name = userInfo.nickname
            ?.takeIf { it.isNotBlank() }
            ?: userInfo.volcanoUserName
            ?: ""
        if (userId.isBlank() || name.isBlank()) {
            return null
        }

        return CodingProjectMember(
            id = userId,
            name = name,
            avatarUrl = userInfo.avatarUrl.orEmpty(),
            owner = role == ProjectVibeProjectMemberRole.Creator,
            needConfirm = inviteStatus == ProjectProjectCollaboratorStatus.Confirming,
        )
    }

    // An apply needs a non-blank apply id, user id and nickname, or it is dropped. createdAt is
    // parsed like createTime: an integer string first, then a decimal string truncated.
    private fun ProjectCollaboratorApplicationJoinApplyInfo.toDomainJoinApply(): CodingProjectJoinApply? {
        val applyId = this.applyId?.takeIf { it.isNotBlank() } ?: return null
        val user = applyUserInfo ?: return null
        val userId = user.userId?.takeIf { it.isNotBlank() } ?: return null
        val nickname = user.nickname?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectJoinApply(
            id = applyId,
            applicantId = userId,
            applicantName = nickname,
            applicantAvatarUrl = user.avatarUrl.orEmpty(),
            createdAtMillis = createdAt
                ?.toLongOrNull()
                ?: createdAt?.toDoubleOrNull()?.toLong()
        )
    }

    private fun CodingProjectType.toSkillCategoryType(): CommonSkillCategoryType = when (this) {
        CodingProjectType.Web -> CommonSkillCategoryType.Web
        CodingProjectType.Mobile -> CommonSkillCategoryType.App
        CodingProjectType.MiniApp -> CommonSkillCategoryType.WechatMiniProgram
        CodingProjectType.Skill -> CommonSkillCategoryType.Skill
    }

    private fun CodingProjectSkillSource.toApiSkillSource(): CommonSkillSource = when (this) {
        CodingProjectSkillSource.Official -> CommonSkillSource.Official
        CodingProjectSkillSource.Community -> CommonSkillSource.Community
    }

    // Categories are the type category, when its id maps to an enum entry, followed by the scene's
    // category. When both are absent, null is sent instead of an empty list. Example: an unmapped
    // id with scene Web gives [Web]. The source is always sent as a one-item list.
    private fun createSkillListRequest(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters
    ): ApiGetSkillListRequest {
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

    // Web uses the primary domain and Mobile the first non-blank artifact URL; the other types
    // have no share URL and give an empty string.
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

    // Missing sharing flags count as allowed (anything but an explicit false) and a missing
    // readOnly counts as writable. A missing role or data object throws.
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
            currentUserRole = data.role.toDomainRole(),
            projectType = data.projectInfo?.projectType?.toDomainType()
        )
    }

    // "1700" gives 1700 and "1700.5" gives 1700; null, blank or non-numeric text gives null.
    private fun String?.toMillisOrNull(): Long? {
        this?.takeIf { it.isNotBlank() }?.toLongOrNull()?.let { return it }
        return this?.takeIf { it.isNotBlank() }?.toDoubleOrNull()?.toLong()
    }

    // A connector qualifies when it has a share link and is Running, Released or audit-Passed.
    // Example: an app in any other status still qualifies once the audit has passed.
    private fun CommonDeployDeployConnectorData.isMiniProgramQRCodeAvailable(): Boolean {
        if (shareLink.isNullOrBlank()) return false
        if (
            appStatus != CommonDeployConnectorAppStatus.Running &&
            appStatus != CommonDeployConnectorAppStatus.Released &&
            auditStatus != CommonDeployConnectorAuditStatus.Passed
        ) return false
        return true
    }

    // A fixed suffix is removed from the connector name and the title suffix appended; an empty
    // remainder gives the fixed default title.
    private fun CommonDeployDeployConnectorData.miniProgramQRCodeTitle(): String {
        val stem = connectorName.orEmpty().removeSuffix("小程序")
        return if (stem.isBlank()) "小程序二维码" else "${stem}小程序二维码"
    }

    private suspend fun beginProjectJoinApplyLoad(
        scope: CodingProjectJoinApplyScope
    ): ProjectJoinApplyOperationIdentity? = beginProjectJoinApplyOperation(scope) { state, flightToken ->
        // Only one join-apply operation may run at a time.
        if (state.loading || state.ignoring || state.handlingApplyId != null) return@beginProjectJoinApplyOperation null
        // A new generation makes results of any earlier operation stale, and the state records
        // which lease and flight own this one.
        state.copy(
            operationGeneration = state.operationGeneration + 1,
            operationFlightToken = flightToken,
            operationLeaseId = scope.leaseId,
            loading = true,
            errorText = null
        )
    }

    // Drops the result unless this load still owns the state and loading is still set. On success,
    // the list replaces the old one and the ignored flag is reset; a failure keeps the old list
    // and records the error.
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
                        applies = applies,
                        loading = false,
                        errorText = null,
                        ignored = false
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

    // Same exclusivity as the load, but only handlingApplyId is set; the loading flag stays off.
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

    // Delegates to completeProjectJoinApplyReviewState with the repository as this, so a stale
    // review changes nothing.
    private suspend fun completeProjectJoinApplyReview(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        applyId: String,
        result: Result<Unit>
    ) {
        // A reviewed apply leaves the list (completeProjectJoinApplyReviewState).
        updateProjectJoinApplyState(scope) { state ->
            completeProjectJoinApplyReviewState(identity, scope, applyId, result, this, state)
        }
    }

    // Same exclusivity as the load; it sets the ignoring flag instead of loading.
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

    // Drops the result unless this ignore still owns the state and ignoring is still set. On
    // success the state is marked ignored while the list is kept; a failure records the error.
    private suspend fun completeProjectJoinApplyIgnore(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        result: Result<Unit>
    ) {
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
                        errorText = null,
                        ignored = true,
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
        // When at least one object entry has a "path", string entries are ignored; otherwise only
        // the plain string entries are used.
        val fromObjects = objectValues().mapNotNull { it.stringValue("path") }
        return fromObjects.ifEmpty {
            values.mapNotNull { (it as? DataJsonValue.StringValue)?.value }
        }
    }

    // Returns the live state only when the scope's account generation is current, its entry has
    // the same state token and still holds this lease, and the published state carries the same
    // generation and token. Callers invoke it while holding the mutex.
    private fun currentProjectJoinApplyState(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyState? {
        if (scope.accountGeneration != projectJoinApplyAccountGeneration) return null
        val entry = projectJoinApplyEntries[scope.stateKey]
            ?.takeIf { it.stateToken == scope.stateToken && scope.leaseId in it.leaseIds }
            ?: return null
        return mutableProjectJoinApplyStates.value[scope.stateKey]
            ?.takeIf { it.accountGeneration == scope.accountGeneration && it.stateToken == entry.stateToken }
    }

    // Applies the same ownership check as claimBusinessDispatch and returns the same registered
    // flight.
    private suspend fun operationFlight(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity
    ): CodingProjectOperationFlight = claimBusinessDispatch(scope, identity)

    // The null operation generation and token mark an operation that never started, so no state
    // belongs to it.
    private fun <T> projectJoinApplyOperationFailure(
        scope: CodingProjectJoinApplyScope,
        message: String
    ): CodingProjectJoinApplyOperation<T> =
        CodingProjectJoinApplyOperation(
            accountGeneration = scope.accountGeneration,
            projectId = scope.projectId,
            stateToken = scope.stateToken,
            leaseId = scope.leaseId,
            operationGeneration = null,
            operationFlightToken = null,
            result = Result.failure(IllegalStateException(message))
        )

    // Applies an operation failure to the state. When the message is exactly the one requireOwner
    // throws, everything but the identity fields and the operation fields returns to its defaults,
    // which clears the list. Otherwise only the passed operation fields and the error text change.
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
                errorText = message
            )
        }

    // A missing code counts as success: null or 0.0 passes, and any other value throws with the
    // server message or the fallback.
    private fun ensureSuccess(
        code: Double?,
        msg: String?,
        fallbackMessage: String
    ) {
        if (code == null || code == 0.0) return
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    // Stricter than ensureSuccess: only an explicit 0.0 passes, so a response without a code
    // fails.
    private fun ensureExplicitZeroSuccess(
        code: Double?,
        msg: String?,
        fallbackMessage: String
    ) {
        if (code == 0.0) return
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    // For string codes, null, blank or "0" passes; "0.0" does not.
    private fun ensureStringSuccess(
        code: String?,
        msg: String?,
        fallbackMessage: String
    ) {
        if (code.isNullOrBlank() || code == "0") return
        throw IllegalStateException(msg?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }

    // Its message is the one afterProjectJoinApplyFailure compares against; changing one without
    // the other stops the full state reset on lost permission.
    internal suspend fun requireOwner(projectId: String) {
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

    // Fetches the project on every call, with no caching, and compares the role. A missing role
    // throws the role-missing error instead of errorMessage.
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
        if (response.data?.role.toDomainRole() != expectedRole) {
            throw IllegalStateException(errorMessage)
        }
    }

    // Models need a non-blank name, which also serves as the display name when none is given.
    // availability and access count as granted unless explicitly false.
    private fun AgentModel.toDomainModel(): CodingProjectModel? {
        val id = name?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectModel(
            displayName = displayName?.takeIf { it.isNotBlank() } ?: id,
            name = id,
            available = isAvailable != false,
            remainingQuotaPercent = remainingQuotaPercent,
            tags = modelTags.orEmpty(),
            hasAccess = hasModelAccess != false,
            minRequiredBenefit = minRequiredBenefit
        )
    }

    // Skills need a non-blank id. A skill is fixed when its default type is NoCancellable, and it
    // preloads only when isPreload is explicitly true.
    private fun CommonSkillMeta.toDomainSkill(): CodingProjectSkill? {
        val id = skillId?.takeIf { it.isNotBlank() } ?: return null
        return CodingProjectSkill(
            id = id,
            name = name?.takeIf { it.isNotBlank() } ?: "未命名技能",
            description = description ?: "",
            iconUrl = icon ?: "",
            isPreload = isPreload == true,
            fixed = defaultType == CommonDefaultSkillType.NoCancellable
        )
    }

    // Uses the sandbox websocket when one is known for the project, otherwise the HTTP proxy.
    private suspend fun requestPreviewSandbox(
        projectId: String,
        method: String,
        params: String,
        fallbackMessage: String,
    ): String? {
        // The websocket path is used only when a JSON-RPC client exists and initPreviewSandbox
        // cached a URL for this project; every other case uses the HTTP proxy.
        val ws = previewSandboxWsUrls[projectId].orEmpty()
        if (sandboxJsonRpcClient != null && ws.isNotBlank()) {
            // On the websocket path, the response data is returned as is, with no code check.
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
        // The HTTP proxy response is code-checked; fallbackMessage is used when the server message
        // is blank.
        ensureSuccess(response.code, response.msg, fallbackMessage)
        logger?.log(
            CozeLogLevel.Info,
            "CozeCodingProjectRepository",
            "requestPreviewSandbox projectId=$projectId method=$method via=http_proxy data=${response.data.orEmpty().take(240)}"
        )
        return response.data
    }

    // One per state key. The lease set identifies which scopes may still read or change that
    // state.
    data class ProjectJoinApplyEntry(
        val stateToken: Long,
        val leaseIds: Set<Long>
    )

    // Together with the scope's lease, generation and flightToken identify one operation; the
    // begin, claim and complete steps each compare all three.
    data class ProjectJoinApplyOperationIdentity(
        val generation: Long,
        val flightToken: Long
    )

}

/**
 * Limits live leases over all projects together; acquireProjectJoinApplyScope checks it under the
 * mutex.
 */
private const val MAX_PROJECT_JOIN_APPLY_SCOPES = 32
