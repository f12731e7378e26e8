/*
 * Tracks whether the active account is gated for an overdue credit balance and publishes the
 * result as a DeviceOverdueGateState through a StateFlow. activate sets the account scope and
 * starts a check, while observeRecovery, onSubscriptionSnapshot and direct refresh calls re-run it
 * on network recovery, foreground entry or an entitlement change. Each refresh cancels the
 * previous load and stamps a new request generation, so only the newest result for the current
 * scope is applied and stale results are only reported. Once a denial is confirmed, later loading
 * and error states stay Denied until a Pass arrives. Decision events go through a reporter whose
 * exceptions never escape.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.feature.device.DeviceOverdueGateState
import com.elroren.feature.device.DeviceOverdueGateStatus
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceOverdueGateOwner(
    scope: CoroutineScope,
    private val checkCreditBalance: suspend () -> Result<CreditBalanceCheckResult>,
    private val reporter: DeviceOverdueGateReporter = DeviceOverdueGateReporter {},
) {
    // Child of the caller's Job, so cancelling the caller's scope stops this owner's work, while
    // close cancels only this owner; as a SupervisorJob, one failed child does not cancel its
    // siblings.
    private val ownerJob = SupervisorJob(scope.coroutineContext[Job])
    private val ownerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    private val mutableState = MutableStateFlow(DeviceOverdueGateState())
    // Account, login and enterprise generations; null until the first activate, and refresh does
    // nothing while it is null.
    private var activeScope: Triple<Long, Long, Long>? = null
    private var lastForegroundEntry: Long? = null
    private var lastRecoveryWave: Long? = null
    // Incremented by every refresh; a load applies its result only if this still equals the value
    // it started with.
    private var requestGeneration: Long = 0L
    // Bumped once when a refresh starts and once when its result is applied, so one completed
    // refresh adds two.
    private var revision: Long = 0L
    // Rises only on the transition into a confirmed denial, not on repeated denials.
    private var denialRevision: Long = 0L
    private var lastConfirmedDenied = false
    private var loadJob: Job? = null
    private var hasCloudDevices: Boolean? = null
    // Revision, status and device flag last reported by observeCloudDevices, so the same
    // observation is not reported twice.
    private var lastReportedObservation: Triple<Long, DeviceOverdueGateStatus, Boolean>? = null
    private var lastSubscriptionSnapshot: CommerceSubscriptionSnapshot? = null

    val state: StateFlow<DeviceOverdueGateState> = mutableState.asStateFlow()

    fun activate(
        accountGeneration: Long,
        loginGeneration: Long,
        enterpriseGeneration: Long,
        foregroundEntry: Long,
        recoveryWave: Long,
    ) {
        val nextScope = Triple(accountGeneration, loginGeneration, enterpriseGeneration)
        val previousScope = activeScope
        // Chosen before the equality check: the first activation is FirstVisible, and any later
        // scope change is AccountScopeChanged.
        val trigger = when (previousScope) {
            null -> DeviceOverdueGateRefreshTrigger.FirstVisible
            else -> DeviceOverdueGateRefreshTrigger.AccountScopeChanged
        }
        // The same triple leaves the state untouched and skips the refresh, even if the counters
        // passed in have moved.
        if (previousScope == nextScope) return

        activeScope = nextScope
        // A new scope starts without the previous account's denial, so its first refresh shows
        // Loading rather than Denied.
        lastConfirmedDenied = false
        lastForegroundEntry = foregroundEntry
        lastRecoveryWave = recoveryWave
        mutableState.value = DeviceOverdueGateState(accountGeneration = accountGeneration)
        refresh(trigger, accountGeneration)
    }

    fun observeRecovery(accountGeneration: Long, foregroundEntry: Long, recoveryWave: Long) {
        val scope = activeScope ?: return
        if (scope.first != accountGeneration) return

        val previousForeground = lastForegroundEntry
        val previousRecovery = lastRecoveryWave
        lastForegroundEntry = foregroundEntry
        lastRecoveryWave = recoveryWave
        // Without a baseline the new counters are only stored.
        if (previousForeground == null || previousRecovery == null) return

        // Network recovery wins: if recovery goes 3→4 and foreground goes 7→8 in one call, a
        // single NetworkRecovery refresh runs; equal or lower counters trigger nothing.
        when {
            recoveryWave > previousRecovery -> refresh(
                trigger = DeviceOverdueGateRefreshTrigger.NetworkRecovery,
                accountGeneration = accountGeneration,
            )
            foregroundEntry > previousForeground -> refresh(
                trigger = DeviceOverdueGateRefreshTrigger.Foreground,
                accountGeneration = accountGeneration,
            )
        }
    }

    fun refresh(trigger: DeviceOverdueGateRefreshTrigger, accountGeneration: Long) {
        val expectedScope = activeScope ?: return
        // Only the account generation is compared here; login and enterprise changes are detected
        // by the scope check after the load.
        if (expectedScope.first != accountGeneration) return

        loadJob?.cancel()
        val nextRequestGeneration = requestGeneration + 1L
        requestGeneration = nextRequestGeneration
        revision += 1L
        // Captured before the load so the interim status matches the denial known at refresh time.
        val preservingConfirmedDenial = lastConfirmedDenied
        mutableState.value = mutableState.value.copy(
            status = when {
                // Re-verification keeps the fail-closed gate instead of exposing loading.
                preservingConfirmedDenial -> DeviceOverdueGateStatus.Denied
                else -> DeviceOverdueGateStatus.Loading
            },
            accountGeneration = accountGeneration,
            requestGeneration = nextRequestGeneration,
            revision = revision,
        )

        loadJob = ownerScope.launch {
            // Cancellation propagates; any other failure becomes a failed result.
            val result = try {
                val checked = checkCreditBalance()
                val checkError = checked.exceptionOrNull()
                // A Result holding a CancellationException is rethrown rather than being mapped to
                // Error.
                if (checkError is CancellationException) throw checkError
                checked
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // The scope changed or a newer refresh started; the state is left untouched and the
            // event carries this load's request generation with outcome ignored_stale.
            if (activeScope != expectedScope || requestGeneration != nextRequestGeneration) {
                val decisionState = mutableState.value.copy(requestGeneration = nextRequestGeneration)
                reportSafely(
                    DeviceOverdueGateDecisionEvent(
                        state = decisionState,
                        trigger = trigger,
                        hasCloudDevices = hasCloudDevices,
                        error = result.exceptionOrNull(),
                        outcome = "ignored_stale",
                    ),
                )
                return@launch
            }

            // A failed Result has no status and maps to Error.
            val rawStatus = when (result.getOrNull()?.status) {
                CreditBalanceCheckStatus.Pass -> DeviceOverdueGateStatus.Pass
                CreditBalanceCheckStatus.Reject -> DeviceOverdueGateStatus.Denied
                CreditBalanceCheckStatus.Error -> DeviceOverdueGateStatus.Error
                null -> DeviceOverdueGateStatus.Error
            }
            val status = when {
                // An error after a confirmed denial keeps the gate denied.
                rawStatus == DeviceOverdueGateStatus.Error && lastConfirmedDenied ->
                    DeviceOverdueGateStatus.Denied
                else -> rawStatus
            }
            // Example: the first Reject moves denialRevision 0→1, and a second Reject keeps it at
            // 1; a Pass clears the flag, so a later Reject makes it 2.
            if (status == DeviceOverdueGateStatus.Pass) lastConfirmedDenied = false
            if (status == DeviceOverdueGateStatus.Denied && !lastConfirmedDenied) {
                denialRevision += 1L
                lastConfirmedDenied = true
            }
            revision += 1L
            val nextState = DeviceOverdueGateState(
                status = status,
                accountGeneration = accountGeneration,
                requestGeneration = nextRequestGeneration,
                revision = revision,
                denialRevision = denialRevision,
            )
            mutableState.value = nextState
            reportSafely(
                DeviceOverdueGateDecisionEvent(
                    state = nextState,
                    trigger = trigger,
                    hasCloudDevices = hasCloudDevices,
                    error = result.exceptionOrNull(),
                    outcome = when {
                        // Labels the case where an error was masked by an earlier denial;
                        // otherwise the outcome is the status name in lowercase, such as "pass".
                        rawStatus == DeviceOverdueGateStatus.Error &&
                            status == DeviceOverdueGateStatus.Denied -> "denied_preserved_after_error"
                        else -> status.name.lowercase()
                    },
                ),
            )
        }
    }

    /**
     * The first snapshot is only recorded; a later, different snapshot may have changed the
     * entitlement, so the active account's gate is checked again.
     */
    fun onSubscriptionSnapshot(snapshot: CommerceSubscriptionSnapshot?) {
        val previous = lastSubscriptionSnapshot
        lastSubscriptionSnapshot = snapshot
        // A null previous snapshot counts as none, so after a null snapshot the next non-null one
        // is only recorded.
        if (previous == null || previous == snapshot) return
        val scope = activeScope ?: return
        refresh(DeviceOverdueGateRefreshTrigger.EntitlementRefresh, scope.first)
    }

    // The flag is stored for later decision events even while the check is still loading.
    fun observeCloudDevices(hasDevices: Boolean) {
        hasCloudDevices = hasDevices
        val current = mutableState.value
        // Only a finished check (Pass, Denied or Error) is reported, and only when its revision,
        // status or device flag differs from the last report.
        if (current.status !in DeviceOverdueGateTerminalStatuses) return
        val observation = Triple(current.revision, current.status, hasDevices)
        if (lastReportedObservation == observation) return
        lastReportedObservation = observation
        reportSafely(
            DeviceOverdueGateDecisionEvent(
                state = current,
                trigger = DeviceOverdueGateRefreshTrigger.FirstVisible,
                hasCloudDevices = hasDevices,
            ),
        )
    }

    // Cancels pending work but leaves the last published state in place.
    fun close() {
        loadJob?.cancel()
        ownerJob.cancel()
    }

    private fun reportSafely(event: DeviceOverdueGateDecisionEvent) {
        try {
            // The reporter gets a copy, and any Throwable it throws is swallowed so reporting
            // cannot break a refresh or an observer call.
            reporter.report(event.copy())
        } catch (ignored: Throwable) {
            Unit
        }
    }
}

const val DEVICE_OVERDUE_GATE_DECISION_EVENT: String = "device_overdue_gate_decision"

/**
 * States in which a check has finished; Loading is excluded.
 */
private val DeviceOverdueGateTerminalStatuses = setOf(
    DeviceOverdueGateStatus.Pass,
    DeviceOverdueGateStatus.Denied,
    DeviceOverdueGateStatus.Error,
)

/**
 * With a null stability instance the reporter does nothing; otherwise every decision becomes one
 * diagnostic event.
 */
fun deviceOverdueGateReporter(stability: CozeStability?): DeviceOverdueGateReporter =
    DeviceOverdueGateReporter { evt ->
        stability ?: return@DeviceOverdueGateReporter
        stability.reportEvent(
            StabilityCustomEvent(
                name = DEVICE_OVERDUE_GATE_DECISION_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${evt.trigger.wireValue}:${evt.outcome}",
                metrics = mapOf(
                    "account_generation" to evt.state.accountGeneration,
                    "request_generation" to evt.state.requestGeneration,
                    "revision" to evt.state.revision,
                    "denial_revision" to evt.state.denialRevision,
                ),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "device",
                    "scene" to "overdue_gate",
                    "trigger" to evt.trigger.wireValue,
                    "result" to evt.outcome,
                    "source" to "credit_balance_check",
                    "has_cloud_devices" to (evt.hasCloudDevices?.toString() ?: "unknown"),
                    "error_type" to (evt.error?.let { it::class.simpleName }.orEmpty()).take(80),
                ),
            ),
        )
    }
