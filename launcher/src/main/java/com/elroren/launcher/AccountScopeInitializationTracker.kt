package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the current account-scope generation and the last successfully initialized one.
 *
 * [ownershipGeneration] advances for each reserved account-scope generation. [generation]
 * identifies the latest generation whose account-scoped initialization completed successfully.
 */
class AccountScopeInitializationTracker {
    private val generation = MutableStateFlow(0L)
    private val requestedGeneration = MutableStateFlow(0L)
    // Published as soon as a generation is reserved. Kept separate from [generation], which only
    // advances once initialization for that generation has succeeded.
    private val ownershipGeneration = MutableStateFlow(0L)
    /**
     * Until a handler is set, initialize() still reserves a generation and then returns this
     * failure.
     */
    private var initializationHandler: suspend (Long) -> Result<Unit> = {
        Result.failure(
            IllegalStateException("Account scope initialization is not configured")
        )
    }

    /** The latest reserved generation. */
    fun currentGeneration(): Long = ownershipGeneration.value

    /** Emits the latest reserved generation. */
    val generations: StateFlow<Long>
        get() = ownershipGeneration.asStateFlow()

    /** Emits the latest generation whose initialization succeeded. */
    internal val successfulGenerationFlow: StateFlow<Long>
        get() = generation

    /**
     * Configures the account-scoped initialization handler used by [initialize].
     *
     * @param handler Suspending initialization callback that receives the generation number.
     */
    fun setInitializationHandler(handler: suspend (Long) -> Result<Unit>) {
        initializationHandler = handler
    }

    /**
     * Returns true if any generation has successfully completed account-scoped initialization
     * since the tracker was created. This does not mean [currentGeneration] has completed setup.
     */
    fun hasSucceeded(): Boolean = generation.value > 0

    /**
     * Returns true when the latest reserved generation completed initialization and no newer
     * generation has been reserved since.
     *
     * Use this instead of [hasSucceeded] when you need to know whether the *current*
     * generation is fully initialized.
     */
    fun isCurrentGenerationReady(): Boolean {
        // Both flows start at 0, so 0 means nothing has succeeded yet and must not count as ready.
        return generation.value > 0 && generation.value == ownershipGeneration.value
    }

    /**
     * Runs the registered account-scoped initialization handler once under a new generation
     * number.
     *
     * @return [Result.success] with the generation number if the handler (and
     *         [markSucceeded]) succeeded, or [Result.failure] with the handler's exception.
     *         On failure the generation is NOT marked as succeeded.
     */
    suspend fun initialize(): Result<Long> = initializeWith(initializationHandler)

    /**
     * Reserves a new generation, runs [handler] with it and marks the generation as succeeded if
     * the handler succeeds and no newer generation has been requested in the meantime.
     */
    internal suspend fun initializeWith(handler: suspend (Long) -> Result<Unit>): Result<Long> {
        val initializingGeneration = reserveGeneration()
        // Only the returned Result is mapped: a stale check becomes Result.failure with
        // IllegalStateException, while an exception thrown by the handler itself propagates.
        return handler(initializingGeneration).mapCatching {
            check(markSucceeded(initializingGeneration)) {
                "Account scope initialization became stale"
            }
            initializingGeneration
        }
    }

    /** Reserves a new generation and marks it as successfully initialized right away. */
    fun markSucceeded() {
        // Throws IllegalStateException if another generation is reserved between these two steps.
        check(markSucceeded(reserveGeneration()))
    }

    private fun reserveGeneration(): Long {
        while (true) {
            val currentRequested = requestedGeneration.value
            // The next number exceeds both the last request and the last success, e.g. requested 3
            // and succeeded 2 give 4. A lost compareAndSet race retries with fresh values.
            val next = maxOf(currentRequested, generation.value) + 1
            if (requestedGeneration.compareAndSet(currentRequested, next)) {
                publishOwnershipGeneration(next)
                return next
            }
        }
    }

    private fun publishOwnershipGeneration(targetGeneration: Long) {
        while (true) {
            val current = ownershipGeneration.value
            // Ownership never moves backwards, so a concurrent reserver holding a smaller number
            // leaves the larger value in place.
            if (current >= targetGeneration) return
            if (ownershipGeneration.compareAndSet(current, targetGeneration)) return
        }
    }

    private fun markSucceeded(targetGeneration: Long): Boolean {
        // A newer reservation makes this one stale, so it is never recorded as succeeded.
        if (requestedGeneration.value != targetGeneration) return false
        while (true) {
            val current = generation.value
            if (current >= targetGeneration) {
                // Being already at this value counts as success. A larger value means a newer
                // generation won.
                return current == targetGeneration
            }
            if (generation.compareAndSet(current, targetGeneration)) {
                return true
            }
        }
    }
}
