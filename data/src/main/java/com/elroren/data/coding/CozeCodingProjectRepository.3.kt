package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectUpdateVibeProjectRequest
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val sandboxApi: SandboxApiApi,
    private val integrationApi: IntegrationApiApi,
    private val buildAgentApi: BuildAgentApiApi,
    private val deployApi: DeployApiApi,
    private val stonePassportApi: StoneCozePassportApi,
    private val cozeSpaceApi: CozeSpaceApi? = null,
    private val httpClient: CozeNetworkService? = null,
    private val webBaseUrl: String = "",
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val sandboxJsonRpcClient: SandboxJsonRpcClient? = null,
    private val logger: CozeLogger? = null,
    private val newRequestFlight: suspend (Long) -> CodingProjectOperationFlight =
        CozeCodingProjectFlightFactory::create
) : CodingProjectRepository {
    private companion object

    private val previewSandboxWsUrls = mutableMapOf<String, String>()
    private val mutableProjectJoinApplyStates =
        MutableStateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>(emptyMap())
    private val mutableCurrentProjectInfo = MutableStateFlow<CodingProjectInfo?>(null)
    private val mutableCurrentProjectProfile = MutableStateFlow<CodingProjectProfile?>(null)
    // Guards the entries map, the flight map and writes to the state flow, so they change
    // together.
    private val projectJoinApplyStateMutex = Mutex()
    private val projectJoinApplyEntries = mutableMapOf<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry>()
    // Keyed by the operation flight token stored in each state; a flight is removed here before it
    // is cancelled.
    private val projectJoinApplyOperationFlights = mutableMapOf<Long, CodingProjectOperationFlight>()

    override val projectJoinApplyStates: StateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>> =
        mutableProjectJoinApplyStates.asStateFlow()
    override val currentProjectInfo: StateFlow<CodingProjectInfo?> = mutableCurrentProjectInfo.asStateFlow()
    override val currentProjectProfile: StateFlow<CodingProjectProfile?> = mutableCurrentProjectProfile.asStateFlow()

    override suspend fun releaseProjectJoinApplyScope(scope: CodingProjectJoinApplyScope) {
        // The flight is taken out under the lock but cancelled only after the lock is released, so
        // the mutex is never held while it cancels.
        val flight = projectJoinApplyStateMutex.withLock {
            val entry = projectJoinApplyEntries[scope.stateKey]
                ?.takeIf { it.stateToken == scope.stateToken }
            // An unknown key, a stale token, or a lease already released makes this a no-op that
            // cancels nothing, so releasing twice is harmless.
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
                // Other leases still hold the entry, so only this lease id is removed and the
                // entry and its state stay in place.
                projectJoinApplyEntries[scope.stateKey] = entry.copy(leaseIds = remainingLeaseIds)
                val state = mutableProjectJoinApplyStates.value[scope.stateKey]
                // The state is reset only when the released lease owns the running operation;
                // releasing any other lease leaves it unchanged.
                if (state != null && state.operationLeaseId == scope.leaseId) {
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
        flight?.cancel()
    }

    override suspend fun updateProjectInfo(projectId: String, name: String?, description: String?): Result<Unit> {
        // A blank project ID fails before any ownership check or network call; every thrown error
        // is returned as a failure.
        return try { if (projectId.isBlank()) { throw IllegalArgumentException("项目 ID 为空") }
            requireOwner(projectId)
            val resp = cozeCodingIdeApi.updateVibeProject(ProjectUpdateVibeProjectRequest(projectId = projectId, name = name, description = description)).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "保存失败")
            // Only the name is mirrored here; a null name, or another current project, leaves the
            // info unchanged.
            mutableCurrentProjectInfo.update { current -> if (current?.id == projectId && name != null) current.copy(name = name) else current }
            mutableCurrentProjectProfile.update { current ->
                if (current?.id != projectId) return@update current
                // A null name or description keeps the value already held.
                current.copy(
                    name = if (name != null) name else current.name,
                    description = if (description != null) description else current.description
                )
            }
            Result.success(Unit)
        } catch (error: Throwable) { Result.failure(error) }
    }
}
