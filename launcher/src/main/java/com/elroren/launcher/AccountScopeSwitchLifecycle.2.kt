package com.elroren.launcher

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun <Scope> AccountScopeSwitchLifecycle<Scope>.initializeAuthentication(
    tracker: AccountScopeInitializationTracker,
): Result<Unit> {
    // The generation is captured before initializing so that authenticationSucceeded can reject a
    // scope that a newer generation has overtaken.
    val authenticationGeneration = authenticationStarted(
        generation = tracker.currentGeneration(),
    )

    val result = tracker.initialize().mapCatching { scope ->
        check(authenticationSucceeded(authenticationGeneration, scope)) {
            "Authentication scope initialization became stale"
        }
        Unit
    }

    // Both a tracker failure and a stale result from the check reach this line.
    if (result.isFailure) {
        authenticationFailed(authenticationGeneration)
    }
    return result
}

internal suspend fun <Scope> AccountScopeSwitchLifecycle<Scope>.restoreOrInitializeAuthentication(
    tracker: AccountScopeInitializationTracker,
): Result<Unit> {
    // restoreInitialized is consulted only when the current generation is ready; otherwise
    // authentication is fully initialized.
    if (tracker.isCurrentGenerationReady() &&
        restoreInitialized(generation = tracker.currentGeneration())
    ) {
        return Result.success(Unit)
    }
    return initializeAuthentication(tracker = tracker)
}

internal suspend fun <Scope> AccountScopeSwitchLifecycle<Scope>.initializeSwitch(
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
        check(validateBeforeCommit()) {
            // Throwing here rather than returning a message makes runCatching surface
            // AccountScopeSwitchStaleException instead of the IllegalStateException that check
            // would raise.
            throw AccountScopeSwitchStaleException(
                "Account switch scope became stale during initialization",
            )
        }
        check(switchSucceeded(switchGeneration, scopeGeneration)) {
            "Account switch scope initialization became stale"
        }
        Unit
    }
}

/**
 * Initializes the switch with the default hooks and calls [onReady] once it succeeds.
 */
internal suspend fun <Scope> AccountScopeSwitchLifecycle<Scope>.completeDirectAccountSwitch(
    tracker: AccountScopeInitializationTracker,
    switchGeneration: Long,
    onReady: () -> Unit,
): Result<Unit> {
    return initializeSwitch(
        tracker = tracker,
        switchGeneration = switchGeneration,
    ).onSuccess {
        onReady()
    }
}

internal suspend fun <Scope, Snapshot> AccountScopeSwitchLifecycle<Scope>.completeTransactionalScopeSwitch(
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
    // This block either returns success or yields the thrown value, so rollback below runs only
    // after a failure. Cancellation is caught too, so rollback still happens before it is
    // rethrown.
    val operationFailure: Throwable = try {
        snapshot = prepareSelection(switchGeneration)
        applySelection()
        afterSelection()
        initializeSwitch(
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
    // The snapshot stays null when prepareSelection itself threw, and then there is nothing to
    // roll back.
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
    // This is called before any cancellation is rethrown, so the lifecycle records the failed
    // generation even when the caller was cancelled.
    val switchFailed = switchFailed(
        generation = switchGeneration,
        basicTransitionFailed = basicSwitchFailed,
    )

    // A cancellation is rethrown rather than wrapped; otherwise the rollback outcome
    // decides the surfaced classification.
    if (operationFailure is CancellationException) {
        throw operationFailure
    }
    if (recoveryFailure is CancellationException) {
        throw recoveryFailure
    }
    return Result.failure(
        when {
            recoveryFailure != null -> AccountScopeSwitchRollbackException(
                original = operationFailure,
                rollbackFailure = recoveryFailure,
            )

            // A rollback that was refused, or a switchFailed result of false, is reported as stale
            // rather than as the original failure.
            !rollbackAllowed || !switchFailed -> AccountScopeSwitchStaleException(
                "Account switch transaction became stale",
            )

            else -> operationFailure
        },
    )
}
