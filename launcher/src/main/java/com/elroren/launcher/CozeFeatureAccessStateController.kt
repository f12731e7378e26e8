/*
 * Loads which feature keys are hidden for the active feature-access scope and publishes the result
 * through a StateFlow. updateScope switches scope, cancels any running load and starts a new one;
 * retryAfterRecovery reruns a failed load when a newer recovery wave arrives; close stops further
 * work. Each request bumps a generation counter, and load checks scope and generation before and
 * after each repository call, so a superseded request never overwrites state. Each state change is
 * recorded as a transition with an increasing revision, and failures of the observer or reporter
 * are swallowed unless they are cancellation.
 */
package com.elroren.launcher

import com.elroren.domain.featureaccess.FeatureAccessRepository
import com.elroren.domain.featureaccess.FeatureAccessScope
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CozeFeatureAccessStateController(
    private val ownerScope: CoroutineScope,
    private val repository: FeatureAccessRepository,
    private val transitionObserver: TransitionObserver,
    private val diagnosticReporter: FeatureAccessDiagnosticReporter
) {
    /**
     * Replaced wholesale on each transition and stamped with the request generation that produced
     * it.
     */
    private val mutableState = MutableStateFlow(FeatureAccessLoadState())
    val state: StateFlow<FeatureAccessLoadState> = mutableState.asStateFlow()

    /**
     * The scope loads run for; null means none, and isCurrent compares against it, so changing it
     * invalidates a running load.
     */
    private var activeScope: FeatureAccessScope? = null
    /**
     * Incremented by each updateScope that changes scope, each accepted recovery retry and close;
     * a load publishes only while its captured generation still equals this value.
     */
    private var requestGeneration = 0L
    private var loadJob: Job? = null
    /**
     * Highest recovery wave seen so far; a wave not above it is ignored, so a repeated signal
     * triggers at most one retry.
     */
    private var lastRecoveryWave = 0L
    /**
     * Once set by close, updateScope and retryAfterRecovery return at once and isCurrent is false
     * for every load.
     */
    private var closed = false
    /**
     * Revision number for transition records, advanced on every recordTransition call, stale and
     * cancelled ones included.
     */
    private var stateRevision = 0L

    fun updateScope(scope: FeatureAccessScope?) {
        // An equal scope leaves the running load alone. Example: switching from scope A to null
        // cancels A's load, moves the generation from 3 to 4, publishes an empty state and starts
        // nothing.
        if (closed || activeScope == scope) return
        // Captured before the state is overwritten so the transition records the real from-state.
        val previousState = mutableState.value.diagnosticState
        // Cancellation may land late; the generation bump below still makes the old load fail
        // isCurrent.
        loadJob?.cancel()
        activeScope = scope
        requestGeneration += 1
        val next = if (scope == null) {
            FeatureAccessLoadState(requestGeneration = requestGeneration)
        } else {
            FeatureAccessLoadState(scope = scope, loading = true, requestGeneration = requestGeneration)
        }
        mutableState.value = next
        recordTransition(
            scope = scope,
            requestGeneration = requestGeneration,
            fromState = previousState,
            event = "scope_changed",
            toState = next.diagnosticState
        )
        if (scope != null) startLoad(scope, requestGeneration, recovery = false)
    }

    fun retryAfterRecovery(scope: FeatureAccessScope?, recoveryWave: Long) {
        // The wave is consumed even when no retry follows. Example: lastRecoveryWave 2, wave 3
        // arrives while a load is running; lastRecoveryWave becomes 3 and nothing is retried, so a
        // later failure waits for wave 4.
        if (closed || recoveryWave <= lastRecoveryWave) return
        lastRecoveryWave = recoveryWave
        val current = mutableState.value
        // Retries only the active scope, only after a failed load and not while one is already
        // running.
        if (scope == null || scope != activeScope || !current.error || current.loading) return
        requestGeneration += 1
        // copy keeps the error flag and other fields of the failed state while the retry runs.
        val next = current.copy(
            loading = true,
            requestGeneration = requestGeneration
        )
        mutableState.value = next
        recordTransition(
            scope = scope,
            requestGeneration = requestGeneration,
            fromState = current.diagnosticState,
            event = "recovery_retry",
            toState = next.diagnosticState
        )
        startLoad(scope, requestGeneration, recovery = true)
    }

    /**
     * Retries a failed load for the active scope on each app recovery wave (back in the foreground
     * with a network). The subscription store holds no access state this controller reads.
     */
    fun start(scope: CoroutineScope, @Suppress("UNUSED_PARAMETER") subscriptionStateStore: CozeSubscriptionStateStore) {
        // The collector passes activeScope itself, so the scope check in retryAfterRecovery passes
        // whenever a scope is set. The job lives in the given scope, not ownerScope; close does
        // not cancel it, but the closed flag makes each call return.
        scope.launch {
            CozeAppRecoverySignals.state.collect { state ->
                retryAfterRecovery(activeScope, state.recoveryWave)
            }
        }
    }

    fun close() {
        if (closed) return
        closed = true
        // Read from the published state before it is reset, so the close record carries the old
        // account generation.
        val scope = mutableState.value.scope
        val previousState = mutableState.value.diagnosticState
        loadJob?.cancel()
        loadJob = null
        activeScope = null
        // Makes any in-flight load fail isCurrent even before its cancellation takes effect.
        requestGeneration += 1
        mutableState.value = FeatureAccessLoadState(requestGeneration = requestGeneration)
        recordTransition(
            scope = scope,
            requestGeneration = requestGeneration,
            fromState = previousState,
            event = "close",
            toState = "closed"
        )
    }

    private fun startLoad(
        scope: FeatureAccessScope,
        generation: Long,
        recovery: Boolean
    ) {
        // Only the latest job is kept in loadJob, which updateScope and close cancel.
        loadJob = ownerScope.launch {
            load(scope, generation, recovery)
        }
    }

    private suspend fun load(
        scope: FeatureAccessScope,
        generation: Long,
        recovery: Boolean
    ) {
        // Counts repository calls; with MaxAttempts at 2 there is at most one retry per request.
        var attempt = 0
        // From-state label for transitions, advanced to "retrying" and then "loading" as attempts
        // go on.
        var previousState = if (recovery) "recovering" else "loading"
        try {
            while (attempt < MaxAttempts) {
                // Checked before each call so a superseded request stops without reaching the
                // repository.
                if (!isCurrent(scope, generation)) {
                    recordTransition(
                        scope = scope,
                        requestGeneration = generation,
                        fromState = previousState,
                        event = "stale_response",
                        toState = "cancelled",
                        outcome = TransitionOutcome.IGNORED_STALE
                    )
                    return
                }
                currentCoroutineContext().ensureActive()
                attempt += 1
                // Only the second and later attempts log a retry transition; the first is covered
                // by the scope_changed or recovery_retry record.
                if (attempt > 1) {
                    recordTransition(
                        scope = scope,
                        requestGeneration = generation,
                        fromState = previousState,
                        event = "retry",
                        toState = "loading"
                    )
                    previousState = "loading"
                }
                // Any thrown error other than cancellation becomes a failed Result and counts as a
                // failed attempt.
                val result = try {
                    repository.loadInvisibleFeatureKeys(scope)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                // Checked again after the suspending call, since scope or generation may have
                // changed while it ran.
                if (!isCurrent(scope, generation)) {
                    recordTransition(
                        scope = scope,
                        requestGeneration = generation,
                        fromState = previousState,
                        event = "stale_response",
                        toState = "cancelled",
                        outcome = TransitionOutcome.IGNORED_STALE
                    )
                    return
                }
                currentCoroutineContext().ensureActive()
                val failure = result.exceptionOrNull()
                // A Result carrying a CancellationException is rethrown rather than counted as a
                // failed attempt.
                if (failure is CancellationException) throw failure
                if (failure == null) {
                    // A fresh state holding only scope, keys and generation, not a copy of the
                    // previous state.
                    mutableState.value = FeatureAccessLoadState(
                        scope = scope,
                        invisibleFeatureKeys = result.getOrThrow(),
                        requestGeneration = generation
                    )
                    recordTransition(
                        scope = scope,
                        requestGeneration = generation,
                        fromState = previousState,
                        event = "loaded",
                        toState = "ready"
                    )
                    report(FeatureAccessDiagnostic("success", attempt, generation, scope.accountGeneration))
                    return
                }
                // Example: attempt 1 fails, 1 is below 2, so a retry is scheduled and the loop
                // runs again; attempt 2 fails, so the error state is published and the load ends.
                if (attempt >= MaxAttempts) {
                    mutableState.value = FeatureAccessLoadState(
                        scope = scope,
                        error = true,
                        requestGeneration = generation
                    )
                    recordTransition(
                        scope = scope,
                        requestGeneration = generation,
                        fromState = previousState,
                        event = "load_failed",
                        toState = "fail_open"
                    )
                    report(
                        FeatureAccessDiagnostic(
                            outcome = "failed_open",
                            attempt = attempt,
                            requestGeneration = generation,
                            accountGeneration = scope.accountGeneration,
                            cause = failure
                        )
                    )
                    return
                }
                // The next attempt follows at once, with no delay between calls.
                recordTransition(
                    scope = scope,
                    requestGeneration = generation,
                    fromState = previousState,
                    event = "retry_scheduled",
                    toState = "retrying"
                )
                previousState = "retrying"
                report(
                    FeatureAccessDiagnostic(
                        outcome = "retry_scheduled",
                        attempt = attempt,
                        requestGeneration = generation,
                        accountGeneration = scope.accountGeneration,
                        cause = failure
                    )
                )
            }
        } catch (e: CancellationException) {
            // Record the cancellation before propagating it; a cancelled recording is ignored.
            try {
                // isCurrent tells a direct cancel of the current request apart from one whose
                // request had already been superseded.
                recordTransition(
                    scope = scope,
                    requestGeneration = generation,
                    fromState = previousState,
                    event = if (isCurrent(scope, generation)) "cancel" else "stale_response",
                    toState = "cancelled",
                    outcome = if (isCurrent(scope, generation)) TransitionOutcome.APPLIED else TransitionOutcome.IGNORED_STALE
                )
            } catch (_: CancellationException) {
            }
            // Rethrown so the coroutine still completes as cancelled.
            throw e
        }
    }

    private fun isCurrent(scope: FeatureAccessScope, generation: Long): Boolean {
        // All three must hold: not closed, the same scope by equality and the same generation.
        return !closed && scope == activeScope && requestGeneration == generation
    }

    private fun recordTransition(
        scope: FeatureAccessScope?,
        requestGeneration: Long,
        fromState: String,
        event: String,
        toState: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        // Advanced before the observer call, so a failing observer still consumes a revision
        // number.
        val revision = stateRevision + 1
        stateRevision = revision
        // Observer failures are swallowed so recording never interrupts loading, with cancellation
        // rethrown; the flags read the published state as it is at recording time.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "feature_access",
                    machineVersion = 1,
                    actionId = null,
                    fromState = fromState,
                    event = event,
                    toState = toState,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = scope?.accountGeneration ?: 0L,
                    flags = mapOf(
                        "enabled" to (scope != null).toString(),
                        "has_keys" to mutableState.value.invisibleFeatureKeys.isNotEmpty().toString(),
                        "fail_open" to mutableState.value.error.toString()
                    )
                )
            )
        }.getOrElse { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Same rule as recordTransition: reporter failures are dropped and only cancellation
     * propagates.
     */
    private fun report(diagnostic: FeatureAccessDiagnostic) {
        runCatching {
            diagnosticReporter.report(diagnostic)
        }.getOrElse { error ->
            if (error is CancellationException) throw error
        }
    }

    private companion object {
        /**
         * Total repository calls per request, the first attempt included.
         */
        const val MaxAttempts = 2
    }
}
