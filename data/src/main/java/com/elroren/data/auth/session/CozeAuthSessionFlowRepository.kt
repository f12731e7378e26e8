/*
 * Runs login, logout, session invalidation, login-state reconciliation, reset and account
 * switching one at a time under a single mutex, and hands the session state itself to the
 * AccountSessionLifecycle that the provider returns at the start of each operation. Each operation
 * reads a generation from the lifecycle and passes it back to it, so that a transition can be
 * checked against the state the operation started from. Cleanup steps run under NonCancellable so
 * they finish, and restoreCancellation then rethrows the caller's cancellation. When the platform
 * may already be authenticated but establishing the session fails, the session is ended as
 * LoggedOut and logoutAction runs, with secondary failures attached as suppressed. A small second
 * mutex guards the invalidation flag and the explicit-logout counter, which together decide
 * whether invalidateSession ends the session and emits Expired.
 */
package com.elroren.data.auth.session

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AuthSessionEvent
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.UserInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The lifecycle provider is called anew in every operation and property read, so each call works
 * on whatever lifecycle it returns at that moment.
 */
class CozeAuthSessionFlowRepository(
    private val logoutAction: suspend () -> Result<Unit>,
    private val sessionRepository: CozeAuthSessionRepository,
    private val authenticatedSessionProvider: suspend () -> Boolean,
    private val authenticatedIdentityProvider: suspend () -> Result<UserInfo>,
    private val accountSessionLifecycleProvider: () -> AccountSessionLifecycle,
) {
    /**
     * Serializes every public account operation; kotlinx Mutex is not reentrant, so none of these
     * operations may call another public one while holding it.
     */
    private val accountOperationMutex = Mutex()
    /**
     * Guards only sessionInvalidated and explicitLogoutResets and is held briefly;
     * begin/finishExplicitLogoutReset take just this lock, so they do not wait behind a running
     * account operation.
     */
    private val sessionInvalidationMutex = Mutex()
    /**
     * Set by the first invalidateSession call and cleared only after completeAuthenticatedResult
     * establishes a session, so later invalidations return early until a login succeeds.
     */
    private var sessionInvalidated = false

    // Open explicit logouts; while one runs, an invalidation it triggers emits no Expired.
    private var explicitLogoutResets = 0

    /**
     * The one extra buffer slot lets a single Expired emit complete without waiting on slow
     * collectors; with no collectors and no replay, the event is dropped.
     */
    private val mutableSessionEvents = MutableSharedFlow<AuthSessionEvent>(extraBufferCapacity = 1)
    val sessionEvents: SharedFlow<AuthSessionEvent> = mutableSessionEvents

    val accountSessionState: StateFlow<AccountSessionSnapshot>
        get() = accountSessionLifecycleProvider().state

    val maskedPhone: String
        get() = sessionRepository.getMaskedPhone()

    val cachedUserInfo: UserInfo?
        get() = sessionRepository.cachedUserInfo

    /**
     * The generation is read before the action runs, so establishing fails against a lifecycle
     * that moved on during login; with compensateAuthenticatedActionFailure false, a failed action
     * result is returned unchanged.
     */
    suspend fun runLogin(
        compensateAuthenticatedActionFailure: Boolean = true,
        action: suspend () -> Result<LoginResult>,
    ): Result<LoginResult> = accountOperationMutex.withLock {
        val lifecycle = accountSessionLifecycleProvider()
        // Captured outside withContext(NonCancellable), because inside it the context Job is
        // NonCancellable and could not report the caller's cancellation.
        val callerJob = currentCoroutineContext()[Job]
        val expectedGeneration = lifecycle.state.value.generation
        // The action itself stays cancellable; a thrown exception, cancellation included, becomes
        // a failed Result that restoreCancellation rethrows after completion.
        val result = captureResult(action)

        withContext(NonCancellable) {
            result.completeAuthenticatedResult(
                lifecycle = lifecycle,
                expectedGeneration = expectedGeneration,
                compensateAuthenticatedActionFailure = compensateAuthenticatedActionFailure,
            )
        }.restoreCancellation(callerJob)
    }

    /**
     * Ends the session as LoggedOut and runs logoutAction only if the lifecycle actually
     * transitioned; NonCancellable keeps a cancelled caller from leaving it half done.
     */
    suspend fun logout(): Result<Unit> = accountOperationMutex.withLock {
        val lifecycle = accountSessionLifecycleProvider()
        val callerJob = currentCoroutineContext()[Job]
        withContext(NonCancellable) {
            endSessionAndRunPlatformAction(
                accountSessionLifecycle = lifecycle,
                phase = AccountSessionPhase.LoggedOut,
            )
        }.restoreCancellation(callerJob)
    }

    suspend fun invalidateSession(): Result<Unit> = accountOperationMutex.withLock {
        val lifecycle = accountSessionLifecycleProvider()
        // Check-and-set under the small lock lets only the first caller proceed; the flag stays
        // true even when the next check returns early.
        val alreadyInvalidated = sessionInvalidationMutex.withLock {
            val current = sessionInvalidated
            sessionInvalidated = true
            current
        }
        if (alreadyInvalidated) {
            return Result.success(Unit)
        }
        // While any explicit logout reset is open, invalidation returns success without ending the
        // session or emitting Expired.
        if (sessionInvalidationMutex.withLock { explicitLogoutResets > 0 }) {
            return Result.success(Unit)
        }

        val callerJob = currentCoroutineContext()[Job]
        withContext(NonCancellable) {
            val result = endSessionAndRunPlatformAction(
                accountSessionLifecycle = lifecycle,
                phase = AccountSessionPhase.Expired,
            )
            // Expired is emitted after the end attempt whatever its result, and inside
            // NonCancellable so a cancelled caller still emits it.
            mutableSessionEvents.emit(AuthSessionEvent.Expired)
            result
        }.restoreCancellation(callerJob)
    }

    /**
     * Resets nest: after two begins, both finishes are needed before invalidation stops being
     * suppressed.
     */
    suspend fun beginExplicitLogoutReset() {
        sessionInvalidationMutex.withLock { explicitLogoutResets += 1 }
    }

    suspend fun finishExplicitLogoutReset() {
        // Clamped at zero, so an unmatched finish cannot make the counter negative and re-enable
        // suppression early.
        sessionInvalidationMutex.withLock { explicitLogoutResets = (explicitLogoutResets - 1).coerceAtLeast(0) }
    }

    /**
     * Returns false and clears the captured session for the generation read before validate when
     * validation fails or no identity can be obtained; otherwise returns whether establish
     * succeeded.
     */
    suspend fun reconcileLoginState(validate: suspend () -> Boolean): Boolean = accountOperationMutex.withLock {
        val lifecycle = accountSessionLifecycleProvider()
        val generation = lifecycle.state.value.generation
        if (!validate()) {
            clearCapturedSessionLocked(lifecycle, generation)
            return false
        }

        // Identity comes from the in-memory cache, then restoreCachedUserInfo(false), then the
        // identity provider, whose getOrThrow turns a failed Result into an exception.
        val userInfo = try {
            sessionRepository.cachedUserInfo
                ?: sessionRepository.restoreCachedUserInfo(false)
                ?: authenticatedIdentityProvider().getOrThrow()
        } catch (error: CancellationException) {
            // Cancellation propagates instead of clearing the session.
            throw error
        } catch (error: Throwable) {
            clearCapturedSessionLocked(lifecycle, generation)
            return false
        }

        // Prefer the identity already held by an authenticated session when it is the same account.
        val identity = lifecycle.state.value.takeIf { snapshot ->
            snapshot.phase == AccountSessionPhase.Authenticated
        }?.identity?.takeIf { snapshotIdentity ->
            snapshotIdentity.userId.isNotBlank() &&
                snapshotIdentity.userId == userInfo.userId &&
                snapshotIdentity.accountId == userInfo.accountId
        } ?: userInfo
        // An establish failure only yields false here; no compensation or logoutAction runs.
        lifecycle.establish(identity, generation).isSuccess
    }

    suspend fun reset() {
        accountOperationMutex.withLock {
            val lifecycle = accountSessionLifecycleProvider()
            val callerJob = currentCoroutineContext()[Job]
            withContext(NonCancellable) {
                // A reset failure is thrown via getOrThrow, but a caller cancellation is thrown
                // first, with that failure suppressed on it.
                lifecycle.resetSessionEnd()
            }.asUnitResult().restoreCancellation(callerJob).getOrThrow()
        }
    }

    suspend fun switchAccount(
        action: suspend () -> Result<LoginResult>,
    ): Result<LoginResult> = accountOperationMutex.withLock {
        val lifecycle = accountSessionLifecycleProvider()
        val callerJob = currentCoroutineContext()[Job]
        // Unlike runLogin, the switch action itself runs non-cancellable.
        val result = withContext(NonCancellable) {
            captureResult(action)
        }
        val completedResult = if (
            result.isSuccess &&
            result.getOrNull()?.establishesAuthenticatedSession == true
        ) {
            val transition = withContext(NonCancellable) {
                // The transition is started only when the action reports an established session;
                // its generation, not the one read at start, is used for completion.
                lifecycle.switchAccountTransition()
            }
            try {
                // A transition failure is compensated by logging out, no transition becomes
                // AccountSessionTransitionInProgressException, and otherwise the result is
                // completed.
                transition.exceptionOrNull()?.let { failure ->
                    compensateFailedAuthentication(
                        accountSessionLifecycle = lifecycle,
                        expectedGeneration = transition.generation,
                        failure = failure,
                    )
                } ?: run {
                    if (!transition.didTransition) {
                        Result.failure<LoginResult>(
                            AccountSessionTransitionInProgressException(transition.generation),
                        )
                    } else {
                        result.completeAuthenticatedResult(
                            lifecycle = lifecycle,
                            expectedGeneration = transition.generation,
                            compensateAuthenticatedActionFailure = true,
                        )
                    }
                }
            } finally {
                withContext(NonCancellable) {
                    // Runs on every outcome of this branch, success included, and under
                    // NonCancellable.
                    lifecycle.switchAccountFailure(transition)
                }
            }
        } else {
            // An AccountSwitchStateChangedException is compensated against the current generation;
            // other failures and non-establishing successes are returned as they are.
            when (val failure = result.exceptionOrNull()) {
                is AccountSwitchStateChangedException -> {
                    withContext(NonCancellable) {
                        compensateFailedAuthentication(
                            accountSessionLifecycle = lifecycle,
                            expectedGeneration = lifecycle.state.value.generation,
                            failure = failure,
                        )
                    }
                }
                else -> result
            }
        }
        // A cancellation that reached the caller during the non-cancellable steps surfaces here.
        completedResult.restoreCancellation(callerJob)
    }

    /**
     * Establishes the authenticated session for a successful login, or rolls back the session
     * when the login failed or any establishing step fails.
     */
    private suspend fun Result<LoginResult>.completeAuthenticatedResult(
        lifecycle: AccountSessionLifecycle,
        expectedGeneration: Long,
        compensateAuthenticatedActionFailure: Boolean = false,
    ): Result<LoginResult> {
        exceptionOrNull()?.let { originalFailure ->
            if (!compensateAuthenticatedActionFailure) {
                return this
            }
            // Checks whether the failed action still left the platform authenticated; if the check
            // throws, that error is suppressed on the original and the session is treated as
            // authenticated so compensation runs.
            val actionAuthenticated = try {
                authenticatedSessionProvider()
            } catch (probeFailure: Throwable) {
                if (probeFailure != originalFailure) {
                    originalFailure.addSuppressed(probeFailure)
                }
                true
            }
            return if (actionAuthenticated) {
                compensateFailedAuthentication(
                    accountSessionLifecycle = lifecycle,
                    expectedGeneration = expectedGeneration,
                    failure = originalFailure,
                )
            } else {
                // The platform is not authenticated, so there is nothing to undo and the original
                // failure is returned.
                this
            }
        }
        val loginResult = getOrNull()
        // A success that does not establish a session skips all establishment steps.
        if (loginResult?.establishesAuthenticatedSession != true) {
            return this
        }
        val sessionAuthenticated = try {
            authenticatedSessionProvider()
        } catch (failure: Throwable) {
            return compensateFailedAuthentication(
                accountSessionLifecycle = lifecycle,
                expectedGeneration = expectedGeneration,
                failure = failure,
            )
        }
        if (!sessionAuthenticated) {
            return compensateFailedAuthentication(
                accountSessionLifecycle = lifecycle,
                expectedGeneration = expectedGeneration,
                failure = IllegalStateException("Platform login completed without an authenticated session"),
            )
        }
        // Wrapped so that a thrown identity error also leads to compensation instead of escaping.
        val identityResult = captureResult(authenticatedIdentityProvider)
        identityResult.exceptionOrNull()?.let { failure ->
            return compensateFailedAuthentication(
                accountSessionLifecycle = lifecycle,
                expectedGeneration = expectedGeneration,
                failure = failure,
            )
        }
        val identity = identityResult.getOrThrow()
        val preparedGenerationResult = prepareAuthenticatedSessionEstablish(
            accountSessionLifecycle = lifecycle,
            expectedGeneration = expectedGeneration,
            identity = identity,
        )
        preparedGenerationResult.exceptionOrNull()?.let { failure ->
            return compensateFailedAuthentication(
                accountSessionLifecycle = lifecycle,
                expectedGeneration = expectedGeneration,
                failure = failure,
            )
        }
        val preparedGeneration = preparedGenerationResult.getOrThrow()
        // The prepared generation may be newer than expectedGeneration after ending a previous
        // account's session, and compensation then targets it.
        lifecycle.establish(identity, preparedGeneration).exceptionOrNull()?.let { failure ->
            return compensateFailedAuthentication(
                accountSessionLifecycle = lifecycle,
                expectedGeneration = preparedGeneration,
                failure = failure,
            )
        }
        // Cleared only after a successful establish, so the next invalidateSession acts again.
        sessionInvalidationMutex.withLock {
            sessionInvalidated = false
        }
        return this
    }

    /**
     * Called while reconcileLoginState holds the operation mutex; a failed transition is thrown,
     * after any caller cancellation.
     */
    private suspend fun clearCapturedSessionLocked(
        accountSessionLifecycle: AccountSessionLifecycle,
        expectedGeneration: Long,
    ) {
        val callerJob = currentCoroutineContext()[Job]
        withContext(NonCancellable) {
            accountSessionLifecycle.clearCapturedSessionLockedTransition(expectedGeneration)
        }.asUnitResult().restoreCancellation(callerJob).getOrThrow()
    }

    /**
     * Ends the current authenticated session first when a different identity is about to be
     * established, returning the generation to establish the new session with.
     */
    private suspend fun prepareAuthenticatedSessionEstablish(
        accountSessionLifecycle: AccountSessionLifecycle,
        expectedGeneration: Long,
        identity: UserInfo,
    ): Result<Long> {
        // Example: authenticated as user A with an active scope and user B arriving, the session
        // ends into Switching and the new generation is returned; same identity, no active scope
        // or not Authenticated returns expectedGeneration unchanged.
        val snapshot = accountSessionLifecycle.state.value
        if (
            snapshot.phase != AccountSessionPhase.Authenticated ||
            snapshot.identity == identity ||
            !accountSessionLifecycle.hasActiveScope
        ) {
            return Result.success(expectedGeneration)
        }

        val result = accountSessionLifecycle.endSession(
            nextPhase = AccountSessionPhase.Switching,
            expectedGeneration = expectedGeneration,
        )
        result.exceptionOrNull()?.let { failure ->
            return Result.failure(failure)
        }
        // No transition at the expected generation is reported as stale, carrying both the
        // expected and the actual generation.
        if (!result.didTransition) {
            return Result.failure(
                StaleAccountSessionException(
                    expectedGeneration = expectedGeneration,
                    actualGeneration = result.generation,
                ),
            )
        }
        return Result.success(result.generation)
    }

    /**
     * Always returns a failure carrying the original error; end and logout errors are added as
     * suppressed, and the != check avoids adding an exception to itself, which addSuppressed
     * rejects.
     */
    private suspend fun compensateFailedAuthentication(
        accountSessionLifecycle: AccountSessionLifecycle,
        expectedGeneration: Long,
        failure: Throwable,
    ): Result<LoginResult> {
        val endResult = accountSessionLifecycle.endSession(
            nextPhase = AccountSessionPhase.LoggedOut,
            expectedGeneration = expectedGeneration,
        )
        endResult.exceptionOrNull()?.let { compensationFailure ->
            if (compensationFailure != failure) {
                failure.addSuppressed(compensationFailure)
            }
        }
        // Without a transition, logoutAction is skipped, so a session that has already moved on is
        // not logged out on the platform.
        if (!endResult.didTransition) {
            return Result.failure(failure)
        }

        captureResult(logoutAction).exceptionOrNull()?.let { compensationFailure ->
            if (compensationFailure != failure) {
                failure.addSuppressed(compensationFailure)
            }
        }
        return Result.failure(failure)
    }

    private suspend fun endSessionAndRunPlatformAction(
        accountSessionLifecycle: AccountSessionLifecycle,
        phase: AccountSessionPhase,
    ): Result<Unit> {
        // Ends without a generation check; logoutAction runs only on a real transition, so
        // repeating logout does not repeat the platform call.
        val endResult = accountSessionLifecycle.endSession(phase)
        val platformResult = if (endResult.didTransition) {
            captureResult(logoutAction)
        } else {
            Result.success(Unit)
        }
        return combineFailures(
            cleanupFailure = endResult.exceptionOrNull(),
            platformFailure = platformResult.exceptionOrNull(),
        )?.let { Result.failure(it) } ?: Result.success(Unit)
    }

    // A platform cancellation wins over cleanup failures; otherwise both failures are reported together.
    private fun combineFailures(
        cleanupFailure: Throwable?,
        platformFailure: Throwable?,
    ): Throwable? {
        // Example: cleanup fails with X and the platform is cancelled with C, so C is returned
        // with X suppressed; X and an ordinary platform error Y become one
        // AccountSessionOperationException with Cleanup then Platform.
        if (platformFailure is CancellationException) {
            cleanupFailure?.let(platformFailure::addSuppressed)
            return platformFailure
        }
        if (cleanupFailure == null) return platformFailure
        if (platformFailure == null) return cleanupFailure
        return AccountSessionOperationException(
            failures = listOf(
                AccountSessionOperationFailure(
                    stage = AccountSessionOperationStage.Cleanup,
                    cause = cleanupFailure,
                ),
                AccountSessionOperationFailure(
                    stage = AccountSessionOperationStage.Platform,
                    cause = platformFailure,
                ),
            ),
        )
    }

    // Rethrows the caller's cancellation after non-cancellable work, and any captured cancellation.
    private fun <T> Result<T>.restoreCancellation(callerJob: Job?): Result<T> {
        // The caller's Job is inactive here after it has been cancelled; ensureActive then throws
        // its cancellation, with the result's own failure suppressed unless it is the same object.
        if (callerJob?.isActive == false) {
            try {
                callerJob.ensureActive()
            } catch (cancellation: CancellationException) {
                exceptionOrNull()
                    ?.takeIf { failure -> failure !== cancellation }
                    ?.let(cancellation::addSuppressed)
                throw cancellation
            }
        }
        (exceptionOrNull() as? CancellationException)?.let { cancellation -> throw cancellation }
        return this
    }

    /**
     * Keeps only the failure and drops the transition flag and generation.
     */
    private fun AccountSessionEndResult.asUnitResult(): Result<Unit> {
        return exceptionOrNull()?.let { Result.failure(it) } ?: Result.success(Unit)
    }

    private suspend fun <T> captureResult(
        action: suspend () -> Result<T>,
    ): Result<T> {
        // Catches every Throwable, cancellation included; callers resurface cancellation through
        // restoreCancellation or combineFailures.
        return try {
            action()
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

}
