/*
 * Owns the single account session: a published snapshot of identity, phase and generation, plus
 * the scope in which session tasks run. One mutex serializes every state change. establish,
 * endSession and a changed updateOrganizationScope raise the generation, so callers pass the
 * generation they last saw and stale calls fail. endSession detaches the scope and publishes the
 * new phase under the lock. It then cancels the scope and runs the cleanups snapshotted from the
 * registry outside the lock, while concurrent callers await that same transition. Task methods
 * admit work only while authenticated and re-check the session before returning a result.
 */
package com.elroren.data.auth.session

import com.elroren.data.auth.authBackgroundDispatcher
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionScope
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

private const val SessionTaskCancellationJoinTimeoutMillis = 1_000L

class AccountSessionLifecycle(
    private val cleanupRegistry: AccountSessionCleanupRegistry = AccountSessionCleanupRegistry(),
    private val coroutineContext: CoroutineContext = authBackgroundDispatcher
) {
    /**
     * Runs the job that releases a transition after its detached scope stops; that job outlives
     * the endSession call that started it.
     */
    private val lifecycleScope = CoroutineScope(coroutineContext)

    /**
     * Guards activeScope, transitionInProgress and every write to mutableState. It is not
     * reentrant, so code holding it must not call another method that takes it.
     */
    private val transitionMutex = Mutex()

    /**
     * Starts logged out at generation 0, so the first establish call must pass 0.
     */
    private val mutableState = MutableStateFlow(
        AccountSessionSnapshot(
            identity = null,
            phase = AccountSessionPhase.LoggedOut,
            generation = 0L
        )
    )

    val state: StateFlow<AccountSessionSnapshot> = mutableState.asStateFlow()

    /**
     * Non-null from a successful establish until endSession detaches it.
     */
    private var activeScope: SessionScope? = null

    /**
     * Set when endSession starts a teardown and cleared once the detached scope has stopped. While
     * it is set, establish and updateOrganizationScope fail.
     */
    private var transitionInProgress: AccountSessionTransition? = null

    val hasActiveScope: Boolean
        get() = activeScope != null

    /**
     * Returns immediately when the generation no longer matches or when called from inside the
     * running teardown. Waits for a transition already in progress, or starts a new one.
     */
    suspend fun endSession(
        nextPhase: AccountSessionPhase,
        expectedGeneration: Long? = null
    ): AccountSessionEndResult {
        require(nextPhase != AccountSessionPhase.Authenticated) {
            "endSession requires a non-authenticated phase"
        }
        // Read so the lock block can check whether the caller runs in a session task or in the
        // teardown of a given generation.
        val callerContext = currentCoroutineContext()
        val decision = transitionMutex.withLock {
            val snapshot = mutableState.value
            // A stale expectation returns the current generation with didTransition false and does
            // not wait for any running teardown.
            if (expectedGeneration != null && snapshot.generation != expectedGeneration) {
                return@withLock EndSessionDecision.Return(AccountSessionEndResult(snapshot.generation, didTransition = false))
            }

            transitionInProgress?.let { transition ->
                val taskContext = callerContext[SessionTaskContext]
                val teardownContext = callerContext[AccountSessionTeardownContext]
                // Callers running inside the transition itself must not wait for it
                if ((transition.detachedScope != null && taskContext?.owner === transition.detachedScope) ||
                    teardownContext?.generation == transition.generation
                ) {
                    return@withLock EndSessionDecision.Return(
                        AccountSessionEndResult(transition.generation, didTransition = false)
                    )
                }
                // Other callers share the starter's result but report didTransition false, so only
                // one caller ever sees true.
                return@withLock EndSessionDecision.Await(transition)
            }

            // A task of the active scope is refused, because the teardown would cancel and join
            // the very scope it runs in.
            val taskContext = callerContext[SessionTaskContext]
            if (taskContext != null && taskContext.owner === activeScope) {
                throw IllegalStateException("Session tasks cannot end their own account session")
            }

            // For example, ending a session at generation 4 publishes generation 5; a later
            // establish must then pass 5 and yields 6.
            val generation = snapshot.generation + 1
            val transition = AccountSessionTransition(
                generation = generation,
                detachedScope = activeScope,
                cleanupSnapshot = cleanupRegistry.snapshot(),
                completion = CompletableDeferred()
            )
            activeScope = null
            transitionInProgress = transition
            // Published before any teardown work, so observers see the cleared identity and the
            // new phase immediately.
            mutableState.value = AccountSessionSnapshot(
                identity = null,
                phase = nextPhase,
                generation = generation
            )
            EndSessionDecision.Start(transition)
        }

        // The teardown runs after the lock is released because finishTransition takes the same
        // non-reentrant mutex itself.
        return when (decision) {
            is EndSessionDecision.Return -> decision.result
            is EndSessionDecision.Await -> decision.transition.completion.await().copy(didTransition = false)
            is EndSessionDecision.Start -> finishTransition(decision.transition)
        }
    }

    /**
     * Succeeds only when expectedGeneration matches, no teardown is running and no other session
     * is active. On success returns the new generation.
     */
    suspend fun establish(identity: UserInfo, expectedGeneration: Long): Result<Long> {
        return transitionMutex.withLock {
            val snapshot = mutableState.value
            when {
                snapshot.generation != expectedGeneration ->
                    Result.failure(
                        StaleAccountSessionException(
                            expectedGeneration = expectedGeneration,
                            actualGeneration = snapshot.generation
                        )
                    )
                transitionInProgress != null ->
                    Result.failure(AccountSessionTransitionInProgressException(transitionInProgress!!.generation))
                // Repeating establish for the identity already authenticated returns the current
                // generation without creating a scope or bumping.
                snapshot.phase == AccountSessionPhase.Authenticated &&
                    snapshot.identity == identity &&
                    activeScope != null ->
                    Result.success(snapshot.generation)
                activeScope != null ->
                    Result.failure(IllegalStateException("Active session must end before establishing another identity"))
                else -> {
                    // For example, at generation 5 this creates a fresh scope and publishes
                    // Authenticated at generation 6.
                    val nextGeneration = snapshot.generation + 1
                    activeScope = SessionScope(coroutineContext)
                    mutableState.value = AccountSessionSnapshot(
                        identity = identity,
                        phase = AccountSessionPhase.Authenticated,
                        generation = nextGeneration
                    )
                    Result.success(nextGeneration)
                }
            }
        }
    }

    /**
     * Moves a Switching snapshot at exactly this generation to LoggedOut without changing the
     * generation. Any other state leaves the snapshot untouched and returns false.
     */
    suspend fun failTransition(generation: Long): Boolean {
        return transitionMutex.withLock {
            val snapshot = mutableState.value
            if (snapshot.phase != AccountSessionPhase.Switching || snapshot.generation != generation) {
                false
            } else {
                mutableState.value = snapshot.copy(phase = AccountSessionPhase.LoggedOut)
                true
            }
        }
    }

    /**
     * Throws rather than returning a failure. The job runs in the session scope, so ending the
     * session cancels it.
     */
    suspend fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return transitionMutex.withLock {
            val snapshot = mutableState.value
            check(snapshot.phase == AccountSessionPhase.Authenticated) { "No authenticated account session" }
            val scope = checkNotNull(activeScope)
            check(scope.acceptsTasks) { "Account session scope is draining" }
            scope.launch(block)
        }
    }

    /**
     * Runs the block in the session scope instead of the caller's, and wraps the outcome in a
     * Result. Any error thrown by the block becomes a failure. A value produced after the session
     * changed is reported as AccountSessionChangedException.
     */
    suspend fun <T> runSessionTask(block: suspend CoroutineScope.() -> T): Result<T> {
        // Kept so a cancellation of the caller can be told apart from cancellation of the session
        // scope.
        val callerJob = currentCoroutineContext()[Job]
        val (scope, identity) = transitionMutex.withLock {
            val snapshot = mutableState.value
            val scope = activeScope
            if (snapshot.phase != AccountSessionPhase.Authenticated ||
                scope == null ||
                !scope.acceptsTasks
            ) {
                return Result.failure(AccountSessionUnavailableException())
            }
            scope to snapshot.identity
        }
        // Re-checks under the lock that the same scope and identity are still active before the
        // block is started.
        val deferred = transitionMutex.withLock {
            val snapshot = mutableState.value
            if (snapshot.phase != AccountSessionPhase.Authenticated ||
                activeScope !== scope ||
                snapshot.identity != identity ||
                !scope.acceptsTasks
            ) {
                return Result.failure(AccountSessionUnavailableException())
            }
            scope.async(block = block)
        }
        val value = try {
            deferred.await()
        } catch (throwable: CancellationException) {
            if (callerJob?.isActive == false) {
                // The caller was cancelled: give the task a short grace period to stop before rethrowing
                scope.trackDraining(deferred)
                deferred.cancel(throwable)
                withContext(NonCancellable) {
                    withTimeoutOrNull(1000L) {
                        deferred.join()
                    }
                }
                throw throwable
            }
            if (activeScope !== scope || !scope.acceptsTasks) {
                return Result.failure(AccountSessionChangedException())
            }
            throw throwable
        } catch (throwable: Throwable) {
            return Result.failure(throwable)
        }
        // The value is discarded if the phase, scope or identity changed while the task ran.
        return transitionMutex.withLock {
            val snapshot = mutableState.value
            if (snapshot.phase != AccountSessionPhase.Authenticated ||
                activeScope !== scope ||
                snapshot.identity != identity
            ) {
                Result.failure(AccountSessionChangedException())
            } else {
                Result.success(value)
            }
        }
    }

    /**
     * Records the organization for the current user and bumps the generation only if the resulting
     * scope differs. Checks run in order: stale generation, then no session, then a running
     * teardown.
     */
    suspend fun updateOrganizationScope(
        organizationId: String,
        expectedGeneration: Long
    ): Result<Long> {
        return transitionMutex.withLock {
            val snapshot = mutableState.value
            val identity = snapshot.identity
            when {
                snapshot.generation != expectedGeneration ->
                    Result.failure(
                        StaleAccountSessionException(
                            expectedGeneration = expectedGeneration,
                            actualGeneration = snapshot.generation
                        )
                    )
                snapshot.phase != AccountSessionPhase.Authenticated ||
                    identity == null ||
                    activeScope == null ->
                    Result.failure(AccountSessionUnavailableException())
                transitionInProgress != null ->
                    Result.failure(AccountSessionTransitionInProgressException(transitionInProgress!!.generation))
                else -> {
                    val nextScope = AccountSessionScope(
                        userId = identity.userId,
                        organizationId = organizationId.trim()
                    )
                    // The trimmed id is compared, so " org " after "org" returns the current
                    // generation with no bump.
                    if (snapshot.scope == nextScope) {
                        Result.success(snapshot.generation)
                    } else {
                        val nextGeneration = snapshot.generation + 1
                        mutableState.value = snapshot.copy(
                            generation = nextGeneration,
                            scope = nextScope
                        )
                        Result.success(nextGeneration)
                    }
                }
            }
        }
    }

    /**
     * The cleanup runs during the next endSession whose snapshot includes it.
     */
    fun registerCleanup(owner: String, cleanup: suspend () -> Unit): AccountSessionCleanupRegistration {
        return cleanupRegistry.register(owner, cleanup)
    }

    /**
     * Runs non-cancellable so teardown finishes even if the caller is cancelled. The teardown
     * context element lets nested endSession calls for this generation return at once.
     */
    private suspend fun finishTransition(transition: AccountSessionTransition): AccountSessionEndResult {
        return withContext(NonCancellable + AccountSessionTeardownContext(transition.generation)) {
            val failures = mutableListOf<AccountSessionCleanupFailure>()
            val cancellationResult = runCatching {
                // A null scope counts as cancelled. A false result is recorded as a
                // scope-cancellation timeout failure.
                transition.detachedScope?.cancelAndJoin() ?: true
            }
            val scopeCancelled = cancellationResult.fold(
                onSuccess = { cancelled ->
                    if (!cancelled) {
                        failures += AccountSessionCleanupFailure(
                            resource = "session-scope",
                            cause = AccountSessionScopeCancellationTimeoutException()
                        )
                    }
                    cancelled
                },
                onFailure = { throwable ->
                    failures += AccountSessionCleanupFailure(
                        resource = "session-scope",
                        cause = throwable
                    )
                    false
                }
            )
            // Cleanups run even when stopping the scope failed; their failures are appended after
            // the scope failure.
            failures += cleanupRegistry.cleanup(transition.cleanupSnapshot)
            val result = AccountSessionEndResult(
                generation = transition.generation,
                didTransition = true,
                cleanupFailures = failures
            )
            // The transition is cleared only when the scope stopped. The identity check avoids
            // clearing a newer transition.
            if (scopeCancelled) {
                transitionMutex.withLock {
                    if (transitionInProgress === transition) {
                        transitionInProgress = null
                    }
                }
            }
            // Completed after clearing, so waiters resume with establish already unblocked when
            // the scope stopped.
            transition.completion.complete(result)
            if (!scopeCancelled) {
                // The old scope is still stopping; keep the transition until it has finished
                releaseTransitionAfterScopeStops(transition)
            }
            result
        }
    }

    /**
     * Waits with no time limit for the scope to finish and only then allows new sessions.
     */
    private fun releaseTransitionAfterScopeStops(transition: AccountSessionTransition) {
        val scope = transition.detachedScope ?: return
        lifecycleScope.launch {
            scope.join()
            transitionMutex.withLock {
                if (transitionInProgress === transition) {
                    transitionInProgress = null
                }
            }
        }
    }
}
