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

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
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
    private val newRequestFlight: suspend (Long) -> CodingProjectOperationFlight = {
        CodingProjectOperationFlight.Active(onCancel = null)
    },
    private val previewSandboxWsUrls: Map<String, String> = emptyMap(),
) : CodingProjectRepository {
    private var nextProjectJoinApplyLeaseId = 0L
    private var nextProjectJoinApplyOperationFlightToken = 0L
    private var nextProjectJoinApplyStateToken = 0L
    private var projectJoinApplyAccountGeneration = 0L
    private val mutableProjectJoinApplyStates =
        MutableStateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>(emptyMap())
    private val mutableCurrentProjectInfo = MutableStateFlow<CodingProjectInfo?>(null)
    private val mutableCurrentProjectProfile = MutableStateFlow<CodingProjectProfile?>(null)
    private val projectJoinApplyStateMutex = Mutex()
    private val projectJoinApplyEntries =
        mutableMapOf<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry>()
    private val projectJoinApplyOperationFlights = mutableMapOf<Long, CodingProjectOperationFlight>()
    override val projectJoinApplyStates:
        StateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>> =
        mutableProjectJoinApplyStates.asStateFlow()
    override val currentProjectInfo: StateFlow<CodingProjectInfo?> = mutableCurrentProjectInfo.asStateFlow()
    override val currentProjectProfile: StateFlow<CodingProjectProfile?> =
        mutableCurrentProjectProfile.asStateFlow()

    private suspend fun beginProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        transform: (
            state: CodingProjectJoinApplyState,
            flightToken: Long,
        ) -> CodingProjectJoinApplyState?,
    ): ProjectJoinApplyOperationIdentity? {
        // The flight is obtained before taking the mutex, so this suspending call never runs while
        // the lock is held.
        val operationFlight = newRequestFlight(scope.accountGeneration)
        val identity = try {
            projectJoinApplyStateMutex.withLock {
                val current = currentProjectJoinApplyState(scope) ?: return@withLock null
                // Tokens start at 1 and only grow, so a token is never reused; once the counter
                // reaches Long.MAX_VALUE no further operation can start.
                if (nextProjectJoinApplyOperationFlightToken == Long.MAX_VALUE) {
                    error("申请操作请求令牌已耗尽")
                }
                // This is only a candidate token. It is committed on the next lines only if
                // transform accepts the state, so a rejected operation does not use up a token.
                val flightToken = nextProjectJoinApplyOperationFlightToken + 1
                val next = transform(current, flightToken) ?: return@withLock null
                nextProjectJoinApplyOperationFlightToken = flightToken
                projectJoinApplyOperationFlights[flightToken] = operationFlight
                // The map is replaced rather than changed in place, so collectors of the state
                // flow see a new value on each update.
                mutableProjectJoinApplyStates.value =
                    mutableProjectJoinApplyStates.value + (scope.stateKey to next)
                ProjectJoinApplyOperationIdentity(
                    generation = next.operationGeneration,
                    flightToken = flightToken,
                )
            }
        } catch (cause: Throwable) {
            // The unused flight is released even when the caller is being cancelled. A failure to
            // finish it is attached to the original cause instead of replacing it.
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

    private suspend fun cancelProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
    ) {
        val operationFlight = projectJoinApplyStateMutex.withLock {
            val current = currentProjectJoinApplyState(scope)
            // The state is reset only if lease, generation and flight token all still match this
            // operation. A newer operation on the same key is left untouched.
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
                        isApplying = false,
                        isCancelling = false,
                        message = null,
                    )
                    )
            }
            // The flight is removed whether or not the state matched. A second cancel with the
            // same identity therefore finds nothing and returns.
            projectJoinApplyOperationFlights.remove(identity.flightToken)
        } ?: return
        // The flight is cancelled and finished outside the mutex. finish runs even if cancel
        // throws.
        try {
            operationFlight.cancel()
        } finally {
            operationFlight.finish()
        }
    }

    private suspend fun claimBusinessDispatch(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
    ): CodingProjectOperationFlight = projectJoinApplyStateMutex.withLock {
        val current = currentProjectJoinApplyState(scope)
        // This throws IllegalStateException when the operation has been cancelled or replaced
        // since it began, so a stale operation cannot dispatch.
        check(
            current != null &&
                current.operationLeaseId == scope.leaseId &&
                current.operationGeneration == identity.generation &&
                current.operationFlightToken == identity.flightToken,
        ) { PROJECT_JOIN_APPLY_STALE_OPERATION_MESSAGE }
        // A matching state without a registered flight is also treated as stale.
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
        const val PROJECT_JOIN_APPLY_STALE_OPERATION_MESSAGE = "申请操作已失效"
        const val TAG = "CozeCodingProjectRepository"
    }
}
