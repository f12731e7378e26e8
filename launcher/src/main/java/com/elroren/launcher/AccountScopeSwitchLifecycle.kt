/*
 * Tracks the active account scope through the Ready, Switching and Locked phases, kept in Compose
 * state. It hands out generation numbers that a caller captures when an asynchronous step starts
 * and passes back when it ends, so a completion from a superseded step is refused. A switch runs
 * switchStarted and then switchSucceeded or switchFailed. Authentication runs
 * authenticationStarted and then authenticationSucceeded or authenticationFailed. The top-level
 * functions wrap these pairs around an AccountScopeInitializationTracker and compare its
 * initialization generation with the one recorded at the start. completeTransactionalScopeSwitch
 * adds snapshot, commit and rollback hooks around a switch and sorts its failures into kinds.
 */
package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * operationScope is optional and only launchSwitchOperation reads it.
 */
internal class AccountScopeSwitchLifecycle<Scope : Any>(
    private val operationScope: CoroutineScope? = null
) {
    /**
     * Starts Locked, so updateObservedScope accepts nothing until authentication or restore
     * reaches Ready.
     */
    internal var phase by mutableStateOf(AccountScopeSwitchPhase.Locked)
        private set

    var scope by mutableStateOf<Scope?>(null)
        private set

    /**
     * Bumped by every transition except updateObservedScope, so a captured value that still
     * matches proves that no other transition ran in between.
     */
    var generation by mutableStateOf(0L)
        private set

    /**
     * Advances only on transitions that change or drop the signed-in context; switchStarted,
     * authenticationStarted and updateObservedScope leave it alone.
     */
    var navigationGeneration by mutableStateOf(0L)
        private set

    /**
     * Incremented by every scope change, including accepted observed-scope updates.
     */
    var paymentGeneration by mutableStateOf(0L)
        private set

    /**
     * Incremented only when a switch or an authentication reaches Ready.
     */
    var scopeRefreshGeneration by mutableStateOf(0L)
        private set

    /**
     * Holds the pre-switch scope for switchFailed to restore; it is reset once the switch ends.
     */
    private var previousScope: Scope? = null

    private var previousPhase: AccountScopeSwitchPhase = AccountScopeSwitchPhase.Locked

    /**
     * The tracker generation seen at authenticationStarted; authenticationSucceeded requires a
     * strictly larger one.
     */
    private var authenticationInitializationGeneration = 0L

    private var switchInitializationGeneration = 0L
    /**
     * At most one transactional switch may hold this at a time; only the same owner instance can
     * clear it.
     */
    internal var productionTransactionOwner: AccountScopeTransactionOwner? = null

    /**
     * Throws IllegalStateException when the lifecycle was built without an operationScope.
     */
    fun launchSwitchOperation(block: suspend () -> Unit): Job {
        return (operationScope ?: throw IllegalStateException(
            "Account switch operation scope is not configured"
        )).launch {
            block()
        }
    }

    /**
     * Because it does not bump generation, one captured generation can push several successive
     * scopes. An equal scope returns false without invalidating payments.
     */
    fun updateObservedScope(observedGeneration: Long, scope: Scope?): Boolean {
        if (phase != AccountScopeSwitchPhase.Ready || generation != observedGeneration) return false
        if (scope == this.scope) return false
        this.scope = scope
        invalidatePaymentScope()
        return true
    }

    /**
     * Leaves phase unchanged; callers that need a lock set it themselves.
     */
    fun clearObservedScope() {
        scope = null
        generation += 1
        advanceNavigationGeneration()
        invalidatePaymentScope()
    }

    /**
     * Refuses during a switch so an in-flight switch keeps its snapshot. It also refuses when
     * already Locked with no scope, because there is nothing to clear.
     */
    fun clearObservedScopeForAuthenticationRoute(): Boolean {
        if (phase == AccountScopeSwitchPhase.Switching ||
            (phase == AccountScopeSwitchPhase.Locked && scope == null)
        ) {
            return false
        }
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Locked
        clearObservedScope()
        phase = AccountScopeSwitchPhase.Locked
        return true
    }

    /**
     * A repeated call while already Switching keeps the first snapshot, so a failure restores the
     * state from before the first call rather than an empty Switching state.
     */
    fun switchStarted(initializationGeneration: Long): Long {
        if (phase != AccountScopeSwitchPhase.Switching) {
            previousScope = scope
            previousPhase = phase
        }
        switchInitializationGeneration = initializationGeneration
        generation += 1
        invalidatePaymentScope()
        phase = AccountScopeSwitchPhase.Switching
        scope = null
        return generation
    }

    internal fun beginTransactionalSwitch(
        owner: AccountScopeTransactionOwner,
        initializationGeneration: Long
    ): Long? {
        // Only a Ready lifecycle with no current owner can start a transactional switch; otherwise
        // null is returned and nothing changes.
        if (phase != AccountScopeSwitchPhase.Ready || productionTransactionOwner != null) return null
        productionTransactionOwner = owner
        return switchStarted(initializationGeneration)
    }

    internal fun releaseTransactionalSwitch(owner: AccountScopeTransactionOwner) {
        // Uses identity comparison, so a different owner object can never release another owner's
        // hold.
        if (productionTransactionOwner === owner) productionTransactionOwner = null
    }

    fun switchSucceeded(
        switchGeneration: Long,
        initializationGeneration: Long
    ): Boolean {
        // A superseded or non-switching token returns false and changes nothing.
        if (!isCurrentSwitch(switchGeneration)) return false
        // Initialization has not advanced past the switch start: lock instead of becoming ready.
        if (initializationGeneration <= switchInitializationGeneration) {
            // Example: the switch started at tracker generation 4; a result of 4 takes this
            // branch, while 5 falls through to Ready.
            previousScope = null
            previousPhase = AccountScopeSwitchPhase.Ready
            generation += 1
            advanceNavigationGeneration()
            invalidatePaymentScope()
            phase = AccountScopeSwitchPhase.Locked
            return false
        }
        // The Ready path leaves scope null; a later updateObservedScope with the new generation
        // supplies it.
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Ready
        generation += 1
        advanceNavigationGeneration()
        invalidatePaymentScope()
        scopeRefreshGeneration += 1
        phase = AccountScopeSwitchPhase.Ready
        return true
    }

    fun switchFailed(
        switchGeneration: Long,
        identityChanged: Boolean
    ): Boolean {
        if (!isCurrentSwitch(switchGeneration)) return false
        // With identityChanged false the previous scope and phase come back; with true the scope
        // is dropped, navigation advances and the phase becomes Locked.
        scope = if (identityChanged) null else previousScope
        val restorePhase = previousPhase
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Ready
        generation += 1
        if (identityChanged) {
            advanceNavigationGeneration()
        }
        invalidatePaymentScope()
        phase = when {
            identityChanged -> AccountScopeSwitchPhase.Locked
            else -> restorePhase
        }
        return true
    }

    /**
     * Runs from any phase, including Switching, which abandons an in-flight switch because its
     * token no longer matches.
     */
    fun authenticationStarted(initializationGeneration: Long): Long {
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Locked
        authenticationInitializationGeneration = initializationGeneration
        scope = null
        generation += 1
        invalidatePaymentScope()
        phase = AccountScopeSwitchPhase.Locked
        return generation
    }

    /**
     * Uses initializationGeneration - 1 as the baseline so the strict check in
     * authenticationSucceeded passes for the current tracker generation. Example: tracker at 3
     * gives a baseline of 2, and 3 > 2 succeeds.
     */
    fun restoreInitialized(initializationGeneration: Long): Boolean {
        return phase == AccountScopeSwitchPhase.Locked &&
            initializationGeneration > 0L &&
            authenticationSucceeded(
                authenticationGeneration = authenticationStarted(initializationGeneration - 1L),
                initializationGeneration = initializationGeneration
            )
    }

    fun authenticationSucceeded(
        authenticationGeneration: Long,
        initializationGeneration: Long
    ): Boolean {
        // The lifecycle must still be Locked, the token must be current, and the tracker must have
        // moved past the baseline.
        if (phase != AccountScopeSwitchPhase.Locked ||
            generation != authenticationGeneration ||
            initializationGeneration <= authenticationInitializationGeneration
        ) {
            return false
        }
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Ready
        // Scope stays null even on success; it arrives through updateObservedScope.
        scope = null
        generation += 1
        advanceNavigationGeneration()
        invalidatePaymentScope()
        scopeRefreshGeneration += 1
        phase = AccountScopeSwitchPhase.Ready
        return true
    }

    /**
     * Stays Locked but bumps generation, so the same token cannot succeed later.
     */
    fun authenticationFailed(authenticationGeneration: Long): Boolean {
        if (phase != AccountScopeSwitchPhase.Locked ||
            generation != authenticationGeneration
        ) {
            return false
        }
        scope = null
        generation += 1
        advanceNavigationGeneration()
        invalidatePaymentScope()
        return true
    }

    /**
     * Does nothing when already Locked with no scope, so repeated calls do not churn the
     * generations.
     */
    fun authenticationRequired() {
        if (phase == AccountScopeSwitchPhase.Locked && scope == null) return
        previousScope = null
        previousPhase = AccountScopeSwitchPhase.Ready
        scope = null
        generation += 1
        advanceNavigationGeneration()
        invalidatePaymentScope()
        phase = AccountScopeSwitchPhase.Locked
    }

    private fun isCurrentSwitch(switchGeneration: Long): Boolean {
        return phase == AccountScopeSwitchPhase.Switching &&
            generation == switchGeneration
    }

    private fun invalidatePaymentScope() {
        paymentGeneration += 1
    }

    private fun advanceNavigationGeneration() {
        navigationGeneration += 1
    }
}

/**
 * A false result from authenticationSucceeded becomes an IllegalStateException inside mapCatching,
 * so authenticationFailed also runs for stale results; it changes nothing if the token was already
 * superseded.
 */
internal suspend fun <Scope : Any> initializeAuthentication(
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    tracker: AccountScopeInitializationTracker,
): Result<Unit> {
    val authenticationGeneration = lifecycle.authenticationStarted(
        initializationGeneration = tracker.currentGeneration(),
    )

    val result = tracker.initialize().mapCatching { scope ->
        check(lifecycle.authenticationSucceeded(authenticationGeneration, scope)) {
            "Authentication scope initialization became stale"
        }
        Unit
    }

    if (result.isFailure) {
        lifecycle.authenticationFailed(authenticationGeneration)
    }
    return result
}

/**
 * Takes the restore path only when the tracker reports its current generation ready and the
 * lifecycle is Locked; otherwise it runs a full initialization.
 */
internal suspend fun <Scope : Any> restoreOrInitializeAuthentication(
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    tracker: AccountScopeInitializationTracker,
): Result<Unit> {
    if (tracker.isCurrentGenerationReady() &&
        lifecycle.restoreInitialized(initializationGeneration = tracker.currentGeneration())
    ) {
        return Result.success(Unit)
    }
    return initializeAuthentication(lifecycle = lifecycle, tracker = tracker)
}

/**
 * A tracker failure is returned without touching the lifecycle, which leaves it Switching; the
 * caller must end the switch itself, as completeTransactionalScopeSwitch does through
 * switchFailed.
 */
internal suspend fun <Scope : Any> initializeSwitch(
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    tracker: AccountScopeInitializationTracker,
    switchGeneration: Long,
    afterInitialization: suspend (Long) -> Unit = {},
    validateBeforeCommit: () -> Boolean = { true },
): Result<Unit> {
    val scopeGeneration = tracker
        .initialize()
        .getOrElse { return Result.failure(it) }
    try {
        afterInitialization(scopeGeneration)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        return Result.failure(throwable)
    }
    return runCatching {
        // The lambda throws AccountScopeSwitchStaleException before check can build its own
        // message, so a false validation yields that type inside the Result.
        check(validateBeforeCommit()) {
            throw AccountScopeSwitchStaleException(
                "Account switch scope became stale during initialization",
            )
        }
        check(lifecycle.switchSucceeded(switchGeneration, scopeGeneration)) {
            "Account switch scope initialization became stale"
        }
        Unit
    }
}

/**
 * Initializes the switch with the default hooks and calls [onReady] once it succeeds.
 */
internal suspend fun <Scope : Any> completeDirectAccountSwitch(
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    tracker: AccountScopeInitializationTracker,
    switchGeneration: Long,
    onReady: () -> Unit,
): Result<Unit> {
    return initializeSwitch(
        lifecycle = lifecycle,
        tracker = tracker,
        switchGeneration = switchGeneration,
    ).onSuccess {
        onReady()
    }
}

/**
 * The steps run in order: snapshot, apply, afterSelection, initialize, commit. Any throw,
 * including cancellation, is captured as operationFailure and then drives the rollback and the
 * switchFailed call below.
 */
internal suspend fun <Scope : Any, Snapshot> AccountScopeSwitchLifecycle<Scope>.completeTransactionalScopeSwitch(
    tracker: AccountScopeInitializationTracker,
    switchGeneration: Long,
    prepareSelection: (Long) -> Snapshot,
    applySelection: () -> Unit,
    afterSelection: suspend () -> Unit = {},
    afterInitialization: suspend (Long) -> Unit = {},
    validateBeforeCommit: () -> Boolean = { true },
    canRollbackSelection: () -> Boolean = { true },
    afterSelectionRollback: suspend () -> Unit = {},
    identityChanged: () -> Boolean = { false },
    commitSelection: (Long) -> Unit,
    rollbackSelection: (Long, Snapshot) -> Unit,
): Result<Unit> {
    var snapshot: Snapshot? = null
    val operationFailure: Throwable = try {
        snapshot = prepareSelection(switchGeneration)
        applySelection()
        afterSelection()
        initializeSwitch(
            lifecycle = this,
            tracker = tracker,
            switchGeneration = switchGeneration,
            afterInitialization = afterInitialization,
            validateBeforeCommit = validateBeforeCommit,
        ).getOrThrow()
        commitSelection(switchGeneration)
        return Result.success(Unit)
    } catch (throwable: Throwable) {
        throwable
    }

    // Restore the previous selection when a snapshot was taken and rollback is still allowed.
    val rollbackAllowed = canRollbackSelection()
    // A null snapshot means prepareSelection threw, so there is no selection to restore.
    val rollbackFailure = if (snapshot != null && rollbackAllowed) {
        runCatching {
            rollbackSelection(switchGeneration, snapshot)
        }.exceptionOrNull()
    } else {
        null
    }

    // After a successful rollback the post-rollback hook runs even if the caller is cancelled;
    // its failure takes the place of the (absent) rollback failure.
    val recoveryFailure = if (rollbackAllowed && rollbackFailure == null) {
        withContext(NonCancellable) {
            runCatching {
                afterSelectionRollback()
            }.exceptionOrNull()
        }
    } else {
        rollbackFailure
    }

    // The switch only counts as cleanly reverted when the identity did not change
    // and the rollback and its hook both succeeded.
    val basicSwitchFailed = identityChanged() || !rollbackAllowed || recoveryFailure != null
    // Returns false when the switch token is no longer current, for example after another
    // transition; the result then counts as stale below.
    val switchFailed = switchFailed(
        switchGeneration = switchGeneration,
        identityChanged = basicSwitchFailed,
    )

    // A cancellation is rethrown rather than wrapped; otherwise the rollback outcome
    // decides the surfaced classification.
    if (operationFailure is CancellationException) {
        throw operationFailure
    }
    if (recoveryFailure is CancellationException) {
        throw recoveryFailure
    }
    // Example: rollback allowed, rollback succeeded and switchFailed returned true, so the
    // original operationFailure is returned unchanged.
    return Result.failure(
        when {
            recoveryFailure != null -> AccountScopeSwitchRollbackException(
                cause = operationFailure,
                rollbackCause = recoveryFailure,
            )

            !rollbackAllowed || !switchFailed -> AccountScopeSwitchStaleException(
                "Account switch transaction became stale",
            )

            else -> operationFailure
        },
    )
}
