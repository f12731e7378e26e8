/*
 * Holds one query's cached state and coordinates its fetches, with every snapshot change made
 * through a compare-and-set retry loop on mutableSnapshot so concurrent callers never lose
 * updates. A fetch starts with beginFetch, which returns cached data, joins the running fetch, or
 * makes the caller lead a new QueryInFlight. The leader ends it with completeFetch, failFetch,
 * cancelFetch or discardFetch, each of which changes the snapshot only if that exact in-flight
 * object is still current. Invalidation and direct writes drop any in-flight fetch, raise
 * nextRequestId and fail its waiters with QueryResultDiscardedException. Observer and operation
 * counts, plus when the entry last became unobserved, decide isGarbage and isEvictable.
 */
package com.elroren.data.query

import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.query.QueryState
import java.util.concurrent.CancellationException
import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex

/**
 * createdAt seeds lastUnobservedAt, so an entry that is never observed starts its collection timer
 * at creation, and accountGeneration is stamped into every QueryInFlight it creates.
 */
internal class QueryEntry(
    val key: UntypedDataQueryKey,
    val policy: QueryPolicy,
    val accountGeneration: Long,
    createdAt: Duration,
) {
    /**
     * Writers read the value, build a copy and retry compareAndSet until no other writer changed
     * it in between.
     */
    val mutableSnapshot = MutableStateFlow(QueryEntrySnapshot())
    val infiniteOperationMutex = Mutex()
    val sourceMutationMutex = Mutex()
    private val mutableObservers = MutableStateFlow(
        QueryObserverState(lastUnobservedAt = createdAt),
    )
    /**
     * Counts running operations; while nonzero the entry is neither garbage nor evictable, and
     * releases clamp at zero.
     */
    private val mutableActiveOperations = MutableStateFlow(0)

    /**
     * Checks run in order: fresh data wins unless force is set, then any running fetch is joined,
     * and only then does the caller become leader.
     */
    fun beginFetch(now: Duration, force: Boolean): FetchDecision {
        while (true) {
            val current = mutableSnapshot.value
            // force skips only this check, so a forced call still joins a fetch already in flight.
            if (!force && current.data != null && !current.isStale(now, policy)) {
                return FetchDecision.Fresh(current.data)
            }
            current.inFlight?.let { inFlight ->
                return FetchDecision.Join(inFlight)
            }
            // With nextRequestId 2 the new fetch gets requestId 3 and the snapshot stores 3.
            val next = current.nextRequestId + 1
            val inFlight = QueryInFlight(accountGeneration = accountGeneration, requestId = next)
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        inFlight = inFlight,
                        nextRequestId = next,
                        error = null,
                    ),
                )
            ) {
                // hadData reflects the snapshot before this fetch was installed.
                return FetchDecision.Lead(
                    inFlight = inFlight,
                    hadData = current.data != null,
                )
            }
        }
    }

    /**
     * Returns true at most once for the current fetch, and only while the entry has no data and
     * was not already hydrated from the source.
     */
    fun beginSourceHydration(inFlight: QueryInFlight): Boolean {
        while (true) {
            val current = mutableSnapshot.value
            if (current.inFlight !== inFlight || current.sourceHydrated || current.data != null) {
                return false
            }
            if (mutableSnapshot.compareAndSet(current, current.copy(sourceHydrated = true))) {
                return true
            }
        }
    }

    /**
     * Shows data while the fetch keeps running, with no update time and invalidated set; a
     * superseded fetch is ignored.
     */
    fun publishHydrated(inFlight: QueryInFlight, data: Any) {
        while (true) {
            val current = mutableSnapshot.value
            if (current.inFlight !== inFlight) {
                return
            }
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        data = data,
                        updatedAt = null,
                        invalidated = true,
                        error = null,
                    ),
                )
            ) {
                return
            }
        }
    }

    /**
     * Returns false without changing anything when this fetch has been replaced or discarded.
     */
    fun completeFetch(inFlight: QueryInFlight, data: Any, now: Duration): Boolean =
        updateIfCurrent(inFlight) {
            copy(data = data, updatedAt = now, invalidated = false, sourceHydrated = true, error = null, inFlight = null)
        }

    /**
     * Keeps existing data and records the error alongside it.
     */
    fun failFetch(inFlight: QueryInFlight, error: Throwable): Boolean =
        updateIfCurrent(inFlight) {
            copy(error = error, inFlight = null)
        }

    /**
     * Clears only the in-flight marker, leaving data, error and nextRequestId unchanged.
     */
    fun cancelFetch(inFlight: QueryInFlight, error: CancellationException) {
        while (true) {
            val current = mutableSnapshot.value
            if (current.inFlight !== inFlight) break
            if (mutableSnapshot.compareAndSet(current, current.copy(inFlight = null))) break
        }
        // Waiters are released even when this fetch is no longer the current one.
        inFlight.deferred.complete(
            Result.failure(QueryResultDiscardedException("query fetch owner cancelled", error)),
        )
    }

    /**
     * Unlike cancelFetch, this leaves the deferred uncompleted.
     */
    fun discardFetch(inFlight: QueryInFlight) {
        while (true) {
            val current = mutableSnapshot.value
            if (current.inFlight !== inFlight) return
            if (mutableSnapshot.compareAndSet(current, current.copy(inFlight = null))) return
        }
    }

    /**
     * Raising nextRequestId and setting invalidated means the next beginFetch starts a new fetch
     * rather than trusting the dropped one.
     */
    fun discardInFlight(reason: String) {
        while (true) {
            val current = mutableSnapshot.value
            val inFlight = current.inFlight ?: return
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        invalidated = true,
                        inFlight = null,
                        nextRequestId = current.nextRequestId + 1,
                    ),
                )
            ) {
                // The deferred is completed only after this thread's compareAndSet wins, so a
                // retried loop never completes it twice.
                inFlight.deferred.complete(Result.failure(QueryResultDiscardedException(reason)))
                return
            }
        }
    }

    /**
     * Applies even with no fetch running, and always raises nextRequestId.
     */
    fun invalidate() {
        while (true) {
            val current = mutableSnapshot.value
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        invalidated = true,
                        error = null,
                        inFlight = null,
                        nextRequestId = current.nextRequestId + 1,
                    ),
                )
            ) {
                current.inFlight?.deferred?.complete(
                    Result.failure(QueryResultDiscardedException("query invalidated")),
                )
                return
            }
        }
    }

    /**
     * Overwrites data unconditionally and counts as fresh at now.
     */
    fun setData(data: Any, now: Duration) {
        while (true) {
            val current = mutableSnapshot.value
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        data = data,
                        updatedAt = now,
                        invalidated = false,
                        sourceHydrated = true,
                        error = null,
                        inFlight = null,
                        nextRequestId = current.nextRequestId + 1,
                    ),
                )
            ) {
                current.inFlight?.deferred?.complete(
                    Result.failure(QueryResultDiscardedException("query data replaced")),
                )
                return
            }
        }
    }

    /**
     * transform may run several times if the compareAndSet loses, so it must not have side
     * effects; the method always returns true.
     */
    fun mutateData(now: Duration, transform: (Any?) -> Any?): Boolean {
        while (true) {
            val current = mutableSnapshot.value
            // A null from transform leaves the snapshot and any running fetch untouched.
            val data = transform(current.data) ?: return true
            if (mutableSnapshot.compareAndSet(
                    current,
                    current.copy(
                        data = data,
                        updatedAt = now,
                        invalidated = false,
                        sourceHydrated = true,
                        error = null,
                        inFlight = null,
                        nextRequestId = current.nextRequestId + 1,
                    ),
                )
            ) {
                current.inFlight?.deferred?.complete(
                    Result.failure(QueryResultDiscardedException("query data replaced")),
                )
                return true
            }
        }
    }

    /**
     * Uses identity, so another QueryInFlight with equal fields never counts as current.
     */
    fun isCurrent(inFlight: QueryInFlight): Boolean = mutableSnapshot.value.inFlight === inFlight

    fun acquireObserver() {
        mutableObservers.update { current ->
            current.copy(count = current.count + 1)
        }
    }

    /**
     * lastUnobservedAt moves only when the count reaches zero, restarting the collection timer.
     */
    fun releaseObserver(now: Duration) {
        mutableObservers.update { current ->
            val count = (current.count - 1).coerceAtLeast(0)
            current.copy(
                count = count,
                lastUnobservedAt = if (count == 0) now else current.lastUnobservedAt,
            )
        }
    }

    fun acquireOperation() {
        mutableActiveOperations.update { current -> current + 1 }
    }

    fun releaseOperation() {
        mutableActiveOperations.update { current -> (current - 1).coerceAtLeast(0) }
    }

    /**
     * Restarts the collection timer only while nobody observes the entry.
     */
    fun touchUnobserved(now: Duration) {
        mutableObservers.update { current ->
            if (current.count == 0) {
                current.copy(lastUnobservedAt = now)
            } else {
                current
            }
        }
    }

    /**
     * With gcTime 5 minutes and lastUnobservedAt at 10 seconds, the entry becomes garbage at 5
     * minutes 10 seconds if it is still idle; an infinite gcTime never qualifies.
     */
    fun isGarbage(now: Duration): Boolean {
        val observers = mutableObservers.value
        val snapshot = mutableSnapshot.value
        return observers.count == 0 &&
            mutableActiveOperations.value == 0 &&
            snapshot.inFlight == null &&
            policy.gcTime != Duration.INFINITE &&
            now - observers.lastUnobservedAt >= policy.gcTime
    }

    /**
     * Same idle conditions as isGarbage but without any time check.
     */
    fun isEvictable(): Boolean = mutableObservers.value.count == 0 &&
        mutableActiveOperations.value == 0 &&
        mutableSnapshot.value.inFlight == null

    /**
     * errorId reuses the failing fetch's id: a fetch started at nextRequestId 2 gets 3, so its
     * error reports errorId 3.
     */
    fun <Data : Any> publicState(now: Duration, snapshot: QueryEntrySnapshot = mutableSnapshot.value): QueryState<Data> =
        QueryState(
            data = snapshot.data as Data?,
            isFetching = snapshot.inFlight != null,
            isStale = snapshot.isStale(now, policy),
            error = snapshot.error,
            errorId = if (snapshot.error == null) null else snapshot.nextRequestId,
        )

    /**
     * Logs a hash of the identity parts rather than the parts.
     */
    fun logLabel(): String = "namespace=${key.namespaceName} keyHash=${key.identityParts.hashCode()} " +
        "accountGeneration=$accountGeneration"

    /**
     * Returns false as soon as the given fetch is no longer current, otherwise retries until its
     * transform is stored.
     */
    private inline fun updateIfCurrent(
        inFlight: QueryInFlight,
        transform: QueryEntrySnapshot.() -> QueryEntrySnapshot,
    ): Boolean {
        while (true) {
            val current = mutableSnapshot.value
            if (current.inFlight !== inFlight) return false
            if (mutableSnapshot.compareAndSet(current, current.transform())) return true
        }
    }

    private inline fun updateObservers(
        transform: QueryObserverState.() -> QueryObserverState,
    ) {
        mutableObservers.update { it.transform() }
    }
}
