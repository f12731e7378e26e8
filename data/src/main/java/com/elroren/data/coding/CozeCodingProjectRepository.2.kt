package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectJoinApplyStateKey
import com.elroren.domain.coding.CodingProjectOperationFlight
import com.elroren.domain.coding.CodingProjectRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// This file shows one part of the class CozeCodingProjectRepository. This part handles the
// join-apply state: lease acquisition, state updates, finishing operations, invalidating the
// account scope and closing. The other parts declare the following, which this part uses:
// private fun activeProjectJoinApplyLeaseCount(): Int
// private fun currentProjectJoinApplyState(scope: CodingProjectJoinApplyScope): CodingProjectJoinApplyState?
// class ProjectJoinApplyEntry
// class ProjectJoinApplyOperationIdentity
class CozeCodingProjectRepository : CodingProjectRepository {

    private var nextProjectJoinApplyLeaseId = 0L

    private var nextProjectJoinApplyStateToken = 0L

    private var projectJoinApplyAccountGeneration = 0L

    private val previewSandboxWsUrls = mutableMapOf<String, String>()

    private val mutableProjectJoinApplyStates =
        MutableStateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>(emptyMap())
    private val projectJoinApplyStateMutex = Mutex()
    private val projectJoinApplyEntries =
        mutableMapOf<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry>()
    private val projectJoinApplyOperationFlights =
        mutableMapOf<Long, CodingProjectOperationFlight>()

    /**
     * Removing under the lock lets only one caller get a given flight, so a second call for the
     * same identity returns early. finish() then runs after the mutex is released.
     */
    private suspend fun finishProjectJoinApplyOperation(
        identity: ProjectJoinApplyOperationIdentity,
    ) {
        val flight = projectJoinApplyStateMutex.withLock {
            projectJoinApplyOperationFlights.remove(identity.flightToken)
        } ?: return
        flight.finish()
    }

    private suspend fun updateProjectJoinApplyState(
        scope: CodingProjectJoinApplyScope,
        transform: (CodingProjectJoinApplyState) -> CodingProjectJoinApplyState?,
    ): CodingProjectJoinApplyState? {
        return projectJoinApplyStateMutex.withLock {
            // Returns null and leaves the map untouched if the scope has no current state or the
            // transform returns null.
            val current = currentProjectJoinApplyState(scope) ?: return@withLock null
            val updated = transform(current) ?: return@withLock null
            mutableProjectJoinApplyStates.value = mutableProjectJoinApplyStates.value + (
                scope.stateKey to updated
            )
            updated
        }
    }

    override suspend fun acquireProjectJoinApplyScope(
        projectId: String,
    ): CodingProjectJoinApplyScope {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        return projectJoinApplyStateMutex.withLock {
            check(activeProjectJoinApplyLeaseCount() < MAX_PROJECT_JOIN_APPLY_SCOPES) {
                "同时打开的申请名单页面过多"
            }
            // Checked before the pre-increment so the counter never wraps past Long.MAX_VALUE.
            check(nextProjectJoinApplyLeaseId < Long.MAX_VALUE) {
                "申请名单租约令牌已耗尽"
            }
            // The key includes the account generation, so entries made before an invalidation
            // never match again.
            val stateKey = CodingProjectJoinApplyStateKey(
                accountGeneration = projectJoinApplyAccountGeneration,
                projectId = projectId,
            )
            val entry = projectJoinApplyEntries[stateKey]
            // A project that already has an entry keeps its state token, so all its leases share
            // one state. Only a new lease ID is issued.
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
            // State is published only for the first lease, so existing state is not reset.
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

    suspend fun close() {
        val nextAccountGeneration = projectJoinApplyStateMutex.withLock {
            projectJoinApplyAccountGeneration.let { current ->
                if (current == Long.MAX_VALUE) Long.MAX_VALUE else current + 1L
            }
        }
        previewSandboxWsUrls.clear()
        // When the next generation would reach Long.MAX_VALUE, the generation is left unchanged
        // and everything is cleared here instead.
        if (nextAccountGeneration == Long.MAX_VALUE) {
            val flights = projectJoinApplyStateMutex.withLock {
                projectJoinApplyEntries.clear()
                mutableProjectJoinApplyStates.value = emptyMap()
                projectJoinApplyOperationFlights.values.toList().also {
                    projectJoinApplyOperationFlights.clear()
                }
            }
            // Flights are collected under the lock and cancelled after it is released. Mutex is
            // not reentrant, so a callback that takes this lock again would otherwise deadlock.
            flights.forEach { it.cancel() }
            return
        }
        invalidateProjectJoinApplyAccountScope(nextAccountGeneration)
    }

    override suspend fun invalidateProjectJoinApplyAccountScope(newAccountGeneration: Long) {
        require(newAccountGeneration >= 0L) { "申请名单账号代次无效" }
        val flights = projectJoinApplyStateMutex.withLock {
            // Generations only move forward. An equal or older value changes nothing and cancels
            // no flights.
            if (newAccountGeneration <= projectJoinApplyAccountGeneration) return@withLock emptyList()
            projectJoinApplyAccountGeneration = newAccountGeneration
            projectJoinApplyEntries.clear()
            mutableProjectJoinApplyStates.value = emptyMap()
            projectJoinApplyOperationFlights.values.toList().also {
                projectJoinApplyOperationFlights.clear()
            }
        }
        flights.forEach { it.cancel() }
    }

}

private const val MAX_PROJECT_JOIN_APPLY_SCOPES = 32
