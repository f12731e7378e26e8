/*
 * Tracks which hosts are alive, which one is current and what state it reports, plus the resource
 * subscriptions to release when the last host ends. Every change is a compare-and-set retry loop
 * on one immutable snapshot held in a StateFlow, so concurrent callers do not overwrite each
 * other's updates. A host gets a token from beginHostLifecycle, passes it to report and subscribe
 * calls, and hands it back to endHostLifecycle. Only the newest live token is the current
 * generation. Ending the last token releases every subscription, and new hosts wait while that
 * runs.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class MutableAppLifecycleService : AppLifecycleService {

    /**
     * Starts terminated with no hosts, so reports and subscriptions are refused until the first
     * beginHostLifecycle.
     */
    private val mutableState = MutableStateFlow(terminatedSnapshot())

    override val state: StateFlow<AppLifecycleSnapshot> = mutableState

    override fun beginHostLifecycle(): Long {
        while (true) {
            val current = mutableState.value
            // While the last host's resources are still being released, a new host spins here
            // instead of joining a snapshot that is about to be cleared.
            if (current.isReleasingFinalResources) {
                yieldAppLifecycleThread()
                continue
            }
            // Tokens only grow: lastHostToken survives termination through copy, so after hosts 1
            // and 2 end, the next host gets 3 and old tokens never match again.
            val token = current.lastHostToken + 1L
            // The newest host becomes the current generation and starts in BACKGROUND, replacing
            // whatever state the previous host reported; older tokens stay active but can no
            // longer report.
            val next = AppLifecycleSnapshot(
                lastHostToken = token,
                lifecycleState = AppLifecycleState.BACKGROUND,
                generation = token,
                activeHostTokens = current.activeHostTokens + token,
                subscriptions = current.subscriptions,
                isReleasingFinalResources = false,
            )
            if (mutableState.compareAndSet(current, next)) {
                return token
            }
        }
    }

    override fun reportForeground(hostToken: Long): Boolean {
        return report(hostToken, AppLifecycleState.FOREGROUND)
    }

    override fun reportBackground(hostToken: Long): Boolean {
        return report(hostToken, AppLifecycleState.BACKGROUND)
    }

    override fun endHostLifecycle(hostToken: Long): AppLifecycleEndResult {
        while (true) {
            val current = mutableState.value
            // An unknown or already ended token changes nothing and returns an empty result, so
            // ending a token twice has no effect.
            if (!current.activeHostTokens.contains(hostToken)) {
                return AppLifecycleEndResult()
            }
            val remainingTokens = current.activeHostTokens - hostToken
            // Example: with active {1, 2}, ending 2 leaves {1}, so generation falls back to 1 in
            // BACKGROUND; ending 1 then empties the set and starts final release.
            val finalResourceRelease = remainingTokens.isEmpty()
            val next = if (finalResourceRelease) {
                current.copy(
                    lifecycleState = AppLifecycleState.TERMINATED,
                    activeHostTokens = emptySet(),
                    subscriptions = emptySet(),
                    isReleasingFinalResources = true,
                )
            } else {
                current.copy(
                    generation = if (current.generation == hostToken) {
                        // The newest remaining host becomes the current generation.
                        remainingTokens.max()
                    } else {
                        current.generation
                    },
                    lifecycleState = if (current.generation == hostToken) {
                        AppLifecycleState.BACKGROUND
                    } else {
                        current.lifecycleState
                    },
                    activeHostTokens = remainingTokens,
                )
            }
            // Another thread committed first; recompute from the fresh snapshot.
            if (!mutableState.compareAndSet(current, next)) {
                continue
            }
            if (!finalResourceRelease) {
                return AppLifecycleEndResult()
            }

            // The last host releases every subscription; new hosts and subscriptions wait or are
            // refused until the releasing flag is cleared.
            return try {
                val errors = buildList {
                    // Iterates the pre-commit snapshot because the committed one already has an
                    // empty subscription set; each failure is collected so the remaining releases
                    // still run.
                    val snapshot = current
                    for (subscription in snapshot.subscriptions) {
                        try {
                            (subscription as ResourceSubscription).releaseResource()
                        } catch (error: Throwable) {
                            add(error)
                        }
                    }
                }
                AppLifecycleEndResult(errors)
            } finally {
                // Clearing the flag in finally lets waiting beginHostLifecycle calls proceed even
                // if the release loop throws.
                finishFinalResourceRelease()
            }
        }
    }

    override fun subscribe(
        hostToken: Long,
        owner: AppLifecycleResourceOwner,
    ): AppLifecycleSubscription {
        val subscription = ResourceSubscription(resourceKey = owner, owner = owner)
        while (true) {
            val current = mutableState.value
            // During final release the state is already TERMINATED, so that window is refused here
            // too, and the owner is released at once.
            if (current.generation != hostToken || current.lifecycleState == AppLifecycleState.TERMINATED) {
                // A stale or terminated host gets an already released subscription.
                subscription.releaseResource()
                return subscription
            }
            val next = current.copy(subscriptions = current.subscriptions + subscription)
            if (mutableState.compareAndSet(current, next)) {
                return subscription
            }
        }
    }

    override fun subscribeCurrent(owner: AppLifecycleResourceOwner): AppLifecycleSubscription? =
        subscribeCurrent(resourceKey = owner, owner = owner)

    override fun subscribeCurrent(
        resourceKey: Any,
        owner: AppLifecycleResourceOwner,
    ): AppLifecycleSubscription? {
        val subscription = ResourceSubscription(resourceKey = resourceKey, owner = owner)
        while (true) {
            val current = mutableState.value
            // Unlike subscribe, no host token is checked: any caller attaches to whichever
            // generation is current.
            if (current.lifecycleState == AppLifecycleState.TERMINATED || current.isReleasingFinalResources) {
                return null
            }
            // Reuse an existing subscription for the same resource key.
            val existing = current.subscriptions.firstOrNull {
                (it as ResourceSubscription).owns(resourceKey)
            }
            // The match is by key identity, and the returned subscription keeps its original
            // owner.
            if (existing != null) {
                return existing
            }
            val next = current.copy(subscriptions = current.subscriptions + subscription)
            if (mutableState.compareAndSet(current, next)) {
                return subscription
            }
        }
    }

    /**
     * True only for the newest live token while not terminated; older tokens that are still active
     * return false.
     */
    fun isCurrentHostToken(hostToken: Long): Boolean {
        val current = mutableState.value
        return current.generation == hostToken &&
            current.lifecycleState != AppLifecycleState.TERMINATED
    }

    // Accepts reports only from the current generation while the lifecycle is not terminated.
    private fun report(hostToken: Long, nextState: AppLifecycleState): Boolean {
        while (true) {
            val current = mutableState.value
            if (
                current.generation != hostToken ||
                current.lifecycleState == AppLifecycleState.TERMINATED
            ) {
                return false
            }
            // Repeating the current state succeeds without a write.
            if (current.lifecycleState == nextState) {
                return true
            }
            if (mutableState.compareAndSet(current, current.copy(lifecycleState = nextState))) {
                return true
            }
        }
    }

    /**
     * Removes first and releases only after the commit wins, so a subscription already dropped by
     * final release or an earlier unsubscribe is not released again here.
     */
    private fun unsubscribe(subscription: ResourceSubscription) {
        while (true) {
            val current = mutableState.value
            if (current.subscriptions.contains(subscription).not()) {
                return
            }
            val next = current.copy(subscriptions = current.subscriptions - subscription)
            if (mutableState.compareAndSet(current, next)) {
                subscription.releaseResource()
                return
            }
        }
    }

    /**
     * Retries until the flag is cleared or seen already cleared; it runs after final release has
     * emptied the subscriptions.
     */
    private fun finishFinalResourceRelease() {
        while (true) {
            val current = mutableState.value
            if (!current.isReleasingFinalResources) {
                return
            }
            if (mutableState.compareAndSet(current, current.copy(isReleasingFinalResources = false))) {
                return
            }
        }
    }

    inner class ResourceSubscription(
        private val resourceKey: Any,
        private val owner: AppLifecycleResourceOwner,
    ) : AppLifecycleSubscription {
        /**
         * Used as an atomic flag so owner.release runs at most once per subscription, even when
         * final release, unsubscribe and a refused subscribe race.
         */
        private val released = MutableStateFlow(false)

        override fun unsubscribe() {
            this@MutableAppLifecycleService.unsubscribe(this)
        }

        fun releaseResource() {
            if (released.compareAndSet(false, true)) {
                owner.release()
            }
        }

        fun owns(candidate: Any): Boolean {
            // Identity, not equals, so two equal but distinct keys get separate subscriptions.
            return resourceKey === candidate
        }
    }

    private companion object {
        fun terminatedSnapshot(): AppLifecycleSnapshot {
            return AppLifecycleSnapshot(
                lastHostToken = 0L,
                lifecycleState = AppLifecycleState.TERMINATED,
                generation = 0L,
                activeHostTokens = emptySet(),
                subscriptions = emptySet(),
                isReleasingFinalResources = false,
            )
        }
    }
}
