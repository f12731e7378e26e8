/*
 * Runs account-scope switches, either to an organization or to personal, and allows only one
 * switch in flight at a time. launchRequest turns a call away if the coordinator is disposed or a
 * request is still active. Otherwise it records the request and passes the suspend work to
 * launchOperation, which may wrap it in the diagnostics contract. execute runs the switcher, and
 * finish then claims the request by id, so only the still-active, undisposed request sends
 * callbacks. Every state change, rejection or ignored result goes through transition, which raises
 * revision and notifies transitionObserver.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

/**
 * launchOperation must start the block it receives; the coordinator never runs that work itself.
 * onScopeReady is always called before onCommitted or onFailure, so the scope is in place when
 * those callbacks run.
 */
internal class OrganizationAccountScopeSwitchCoordinator(
    private val switcher: OrganizationAccountScopeSwitcher,
    private val launchOperation: ((suspend () -> Unit) -> Unit),
    private val onRequestStarted: (OrganizationAccountScopeSwitchDestination) -> Unit = {},
    private val onScopeReady: (OrganizationAccountScopeSnapshot) -> Unit,
    private val onCommitted: (OrganizationAccountScopeSwitchDestination) -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val onStale: () -> Unit,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGeneration: () -> Long = { 0L }
) {
    // Once this is true, launchRequest rejects every call and finish returns null, so later
    // results are dropped.
    private var disposed: Boolean = false
    // Non-null from the moment a request is accepted until finish claims it; while set, it blocks
    // new switches.
    private var activeRequest: ActiveRequest? = null
    // Changes only through transition when the outcome is APPLIED.
    private var state: State = State.Idle
    // Ids start at 1 and go up by one per accepted request; finish compares the stored id against
    // them.
    private var nextRequestId: Long = 0
    // Goes up on every recorded event, including rejected and ignored ones, so it counts events
    // rather than state changes.
    private var revision: Long = 0

    fun switchTo(
        organization: OrganizationInfo,
        destination: OrganizationAccountScopeSwitchDestination
    ): Boolean = launchRequest(destination, flowName = "organization") {
        switcher.switchCurrentToOrganization(organization)
    }

    fun switchToPersonal(
        userType: Int?,
        destination: OrganizationAccountScopeSwitchDestination
    ): Boolean = launchRequest(destination, flowName = "personal") {
        switcher.switchCurrentToPersonal(userType)
    }

    fun dispose() {
        // After this, an operation still running reaches finish, gets null and is logged as
        // late_result_ignored.
        disposed = true
        // Cleared before the transition so the recorded active_request flag is false.
        activeRequest = null
        transition("coordinator_disposed", State.Disposed)
    }

    private fun launchRequest(
        destination: OrganizationAccountScopeSwitchDestination,
        flowName: String,
        operation: suspend () -> OrganizationAccountScopeSwitchResult
    ): Boolean {
        // A rejection leaves state as it is, because REJECTED_INVALID is not APPLIED.
        if (disposed || activeRequest != null) {
            transition("switch_rejected", state, outcome = TransitionOutcome.REJECTED_INVALID)
            return false
        }
        val requestId = nextRequestId + 1
        nextRequestId = requestId
        // Set before launchOperation, so a second call made while this one starts, even
        // synchronously, is rejected.
        activeRequest = ActiveRequest(requestId, destination)
        onRequestStarted(destination)
        launchOperation {
            val executeBlock: suspend (ActionToken?) -> ExecutionResult = { token ->
                execute(requestId, operation, token?.actionId)
            }
            val actions = actionExecution
            if (actions != null) {
                executeWithBestEffortDiagnostics(requestId, flowName, actions, executeBlock)
            } else {
                executeBlock(null)
            }
        }
        // True means the request was accepted, not that the switch succeeded.
        return true
    }

    /**
     * Runs the block under the diagnostics contract. If the contract itself fails,
     * the block's result is kept when available, otherwise the block runs without a token.
     */
    private suspend fun executeWithBestEffortDiagnostics(
        requestId: Long,
        flowName: String,
        actions: ActionExecutionContract,
        function: suspend (ActionToken?) -> ExecutionResult
    ): ExecutionResult {
        // These two variables show whether a contract failure happened before the block ran,
        // during it, or after it returned.
        var blockStarted = false
        var businessResult: ExecutionResult? = null
        return try {
            actions.executeClassified(
                descriptor = OrganizationAccountScopeSwitchAction.copy(flowName = flowName),
                outcomeOf = ExecutionResult::outcome
            ) { token ->
                blockStarted = true
                function(token).also { businessResult = it }
            }
        } catch (cancelled: CancellationException) {
            // Cancelled before the block started, so execute never released the request; it is
            // released here and reported as stale.
            if (!blockStarted && finish(requestId) != null) onStale()
            throw cancelled
        } catch (_: Throwable) {
            // The block returned a result and the contract failed afterwards, so that result is
            // kept.
            businessResult?.let { return it }
            // The block started but did not return a result: the request is released and FAILURE
            // is returned without calling onFailure.
            if (blockStarted) {
                finish(requestId)
                ExecutionResult(ActionExecutionOutcome.FAILURE)
            } else {
                // The contract failed before the block ran, so the switch still runs, just without
                // a token.
                function(null)
            }
        }
    }

    private suspend fun execute(
        requestId: Long,
        operation: suspend () -> OrganizationAccountScopeSwitchResult,
        actionId: String?
    ): ExecutionResult {
        val result = try {
            // Recorded before the operation, so observers see Switching even when the operation
            // throws at once.
            transition("switch_requested", State.Switching, requestId = requestId, actionId = actionId)
            operation()
        } catch (cancelled: CancellationException) {
            // onStale is called only if this request was still the active one; after dispose,
            // finish returns null and nothing is called.
            if (finish(requestId) != null) onStale()
            // A second cancellation inside the transition is swallowed so that the original
            // cancelled exception is the one rethrown.
            try {
                transition("switch_cancelled", State.Cancelled, requestId = requestId, actionId = actionId)
            } catch (_: CancellationException) {
            }
            throw cancelled
        } catch (throwable: Throwable) {
            // Any other exception becomes Failed and goes through the normal result path below.
            OrganizationAccountScopeSwitchResult.Failed(throwable)
        }
        // Null when the coordinator was disposed or the request is no longer active; no callbacks
        // are called and the result counts as ABANDONED.
        val destination = finish(requestId) ?: run {
            transition(
                "late_result_ignored",
                state,
                requestId = requestId,
                actionId = actionId,
                outcome = TransitionOutcome.IGNORED_STALE
            )
            return ExecutionResult(ActionExecutionOutcome.ABANDONED)
        }
        when (result) {
            is OrganizationAccountScopeSwitchResult.Committed -> {
                onScopeReady(result.scope)
                onCommitted(destination)
                transition("switch_committed", State.Committed, requestId = requestId, actionId = actionId)
            }

            is OrganizationAccountScopeSwitchResult.RolledBack -> {
                // A rollback still carries a scope, which is published before the failure is
                // reported.
                onScopeReady(result.scope)
                onFailure(result.cause)
                transition("switch_failed", State.Failed, requestId = requestId, actionId = actionId)
            }

            is OrganizationAccountScopeSwitchResult.Failed -> {
                onFailure(result.cause)
                transition("switch_failed", State.Failed, requestId = requestId, actionId = actionId)
            }

            OrganizationAccountScopeSwitchResult.Stale -> {
                onStale()
                transition(
                    "switch_stale",
                    State.Stale,
                    requestId = requestId,
                    actionId = actionId,
                    outcome = TransitionOutcome.IGNORED_STALE
                )
            }
        }
        // Committed maps to SUCCESS, Failed and RolledBack to FAILURE, and Stale to ABANDONED.
        return ExecutionResult(
            when (result) {
                is OrganizationAccountScopeSwitchResult.Committed -> ActionExecutionOutcome.SUCCESS
                is OrganizationAccountScopeSwitchResult.Failed,
                is OrganizationAccountScopeSwitchResult.RolledBack -> ActionExecutionOutcome.FAILURE
                OrganizationAccountScopeSwitchResult.Stale -> ActionExecutionOutcome.ABANDONED
            }
        )
    }

    private fun finish(requestId: Long): OrganizationAccountScopeSwitchDestination? {
        val active = activeRequest
        // Checking the id means only the matching request can claim the destination; any other id,
        // or a call after dispose, gets null.
        if (!disposed && active?.id == requestId) {
            activeRequest = null
            return active.destination
        }
        return null
    }

    private fun transition(
        event: String,
        nextState: State,
        requestId: Long? = activeRequest?.id,
        actionId: String? = null,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        val previousState = state
        // A non-APPLIED outcome is recorded without moving state, so toState matches fromState.
        if (outcome == TransitionOutcome.APPLIED) {
            state = nextState
        }
        revision = revision + 1
        // Errors from the observer are swallowed so diagnostics cannot stop a switch; cancellation
        // is still rethrown.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "organization_account_scope_switch",
                    machineVersion = 1,
                    actionId = actionId,
                    fromState = previousState.code,
                    event = event,
                    toState = if (outcome == TransitionOutcome.APPLIED) nextState.code else previousState.code,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestId,
                    accountGeneration = accountGeneration(),
                    flags = mapOf(
                        "disposed" to disposed.toString(),
                        "active_request" to (activeRequest != null).toString()
                    )
                )
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Throwable) {
        }
    }

    data class ActiveRequest(
        val id: Long,
        val destination: OrganizationAccountScopeSwitchDestination
    )

    // Holds the outcome that executeClassified reads through outcomeOf.
    data class ExecutionResult(
        val outcome: ActionExecutionOutcome
    )

    // Each code is the string sent to the observer as fromState and toState.
    enum class State(val code: String) {
        Idle("idle"),
        Switching("switching"),
        Committed("committed"),
        Failed("failed"),
        Stale("stale"),
        Cancelled("cancelled"),
        Disposed("disposed")
    }
}
