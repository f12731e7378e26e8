/*
 * Keeps a cache of query entries in one registry snapshot held by a MutableStateFlow, and changes
 * that snapshot only by compare-and-set of a fresh copy, so readers and observers always see a
 * whole version. The handles returned by query and infiniteQuery call back into the internal
 * methods here to observe, read, refresh, set, mutate or invalidate an entry, and each of those
 * first resolves the key to its registered entry. Concurrent refreshes are deduplicated: one
 * caller leads the fetch and the others await its deferred result. Resolving first drops the whole
 * registry when the account generation has moved, and fetch results are checked against that
 * generation before they are published.
 */
package com.elroren.data.query

import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.query.QueryState
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.withLock

public class CozeQueryClient internal constructor(
    private val maxEntries: Int,
    private val accountGenerationProvider: () -> Long,
    internal val clock: QueryClock,
    private val logger: CozeLogger? = null,
) {
    /**
     * Uses MonotonicQueryClock. The default generation provider always returns 0, which equals the
     * initial generation, so without a provider clearStaleAccountScope never replaces the
     * registry.
     */
    public constructor(
        maxEntries: Int = DEFAULT_MAX_ENTRIES,
        accountGenerationProvider: () -> Long = { 0L },
        logger: CozeLogger? = null,
    ) : this(
        maxEntries = maxEntries,
        accountGenerationProvider = accountGenerationProvider,
        clock = MonotonicQueryClock(),
        logger = logger,
    )

    init {
        // A value of zero or less throws IllegalArgumentException at construction, before the
        // registry exists.
        require(maxEntries > 0) { "Query maxEntries must be positive" }
    }

    /**
     * The initial generation is read once here; later changes are picked up only when
     * clearStaleAccountScope runs.
     */
    private val mutableRegistry = MutableStateFlow(
        QueryRegistry(accountGeneration = accountGenerationProvider()),
    )

    public fun <Data : Any> query(
        key: DataQueryKey<Data>,
        policy: QueryPolicy = QueryPolicy(),
        sourceOfTruth: QuerySourceOfTruth<Data>? = null,
        fetcher: suspend () -> Data,
    ): DataQuery<Data> = CozeDataQuery(
        client = this,
        key = key,
        policy = policy,
        sourceOfTruth = sourceOfTruth,
        fetcher = fetcher,
    )

    public fun <PageParam : Any, PageData : Any> infiniteQuery(
        key: DataQueryKey<InfiniteData<PageParam, PageData>>,
        initialPageParam: PageParam,
        policy: QueryPolicy = QueryPolicy(),
        sourceOfTruth: QuerySourceOfTruth<InfiniteData<PageParam, PageData>>? = null,
        fetcher: suspend (PageParam?) -> InfiniteQueryPage<PageParam, PageData>,
    ): InfiniteDataQuery<PageParam, PageData> = CozeInfiniteDataQuery(
        client = this,
        key = key,
        initialPageParam = initialPageParam,
        policy = policy,
        sourceOfTruth = sourceOfTruth,
        fetcher = fetcher,
    )

    /**
     * Only the caller whose compare-and-set wins discards the old entries' in-flight work and
     * logs, so that happens once per replaced registry. Example: generation moves from 3 to 4 with
     * 5 entries, giving an empty registry, 5 discardInFlight calls and a log with count=5.
     */
    public fun clearStaleAccountScope() {
        val currentAccountGeneration = accountGenerationProvider()
        while (true) {
            val current = mutableRegistry.value
            if (current.accountGeneration == currentAccountGeneration) return
            val replacement = QueryRegistry(
                accountGeneration = currentAccountGeneration,
                nextSequence = current.nextSequence + 1L,
            )
            if (!mutableRegistry.compareAndSet(current, replacement)) continue
            current.entries.values.forEach { registered ->
                registered.entry.discardInFlight(reason = "account scope changed")
            }
            log("account_clear", "from=${current.accountGeneration} to=$currentAccountGeneration count=${current.entries.size}")
            return
        }
    }

    /**
     * Each registry change reruns resolve, which can itself clear a stale scope or create the
     * entry. The touch inside the inner flow also changes the registry, but distinctUntilChanged
     * stops that from restarting the inner flow unless resolve yields an entry that is not equal
     * to the previous one. transformLatest cancels the old inner flow when the entry is replaced.
     */
    internal fun <Data : Any> observe(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
    ): Flow<QueryState<Data>> = mutableRegistry
        .map { resolve(key, policy) }
        .distinctUntilChanged()
        .transformLatest<QueryEntry, QueryState<Data>> { entry: QueryEntry ->
            emitAll(flow<QueryState<Data>> {
                touch(entry.key)
                // Because releaseObserver sits in finally, the observer count is released even
                // when transformLatest or the collector cancels the flow.
                entry.acquireObserver()
                try {
                    val stateFlow = entry.mutableSnapshot
                    // The public state is worked out with the clock at each emission, not once per
                    // entry.
                    emitAll(stateFlow.map { entry.publicState(clock.elapsed(), it) })
                } finally {
                    entry.releaseObserver(clock.elapsed())
                }
            })
        }

    /**
     * Not suspending; it can still create and register the entry when the key is absent.
     */
    internal fun <Data : Any> current(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
    ): QueryState<Data> {
        val entry = resolve(key, policy)
        touch(entry.key)
        return entry.publicState<Data>(clock.elapsed())
    }

    internal suspend fun <Data : Any> refresh(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
        sourceOfTruth: QuerySourceOfTruth<Data>?,
        fetcher: suspend () -> Data,
        force: Boolean,
    ): Result<Data> {
        // The loop repeats only when a joined fetch was discarded; the next pass resolves again
        // and may then lead the fetch itself.
        while (true) {
            val entry = resolve(key, policy)
            touch(entry.key)
            when (val decision = entry.beginFetch(clock.elapsed(), force)) {
                is FetchDecision.Fresh -> {
                    logEntry("hit", entry, "fresh=true")
                    // Unchecked cast; it depends on the key's Data type matching what was stored
                    // under that key.
                    return Result.success(decision.data as Data)
                }
                is FetchDecision.Join -> {
                    logEntry("dedup", entry, "request=${decision.inFlight.requestId}")
                    val result: Result<Data> = decision.inFlight.deferred.await().toTypedResult()
                    val failure = result.exceptionOrNull()
                    // A discarded leader result, for example after an account change, is not a
                    // real failure, so the joiner retries instead of returning it.
                    if (failure is QueryResultDiscardedException) {
                        logEntry("dedup_retry", entry, "request=${decision.inFlight.requestId}")
                        continue
                    }
                    return result
                }
                is FetchDecision.Lead -> {
                    logEntry(
                        event = if (decision.hadData) "stale" else "miss",
                        entry = entry,
                        detail = "request=${decision.inFlight.requestId}",
                    )
                    return runLeaderFetch(entry, decision.inFlight, sourceOfTruth, fetcher)
                }
            }
        }
    }

    /**
     * Order matters: hydrate from the source, recheck currency, fetch, recheck, then either record
     * the failure or persist and complete. Every return path completes inFlight.deferred with
     * success, failure or a discard exception. On cancellation it calls cancelFetch and rethrows
     * instead.
     */
    private suspend fun <Data : Any> runLeaderFetch(
        entry: QueryEntry,
        inFlight: QueryInFlight,
        sourceOfTruth: QuerySourceOfTruth<Data>?,
        fetcher: suspend () -> Data,
    ): Result<Data> {
        hydrateSource(entry, inFlight, sourceOfTruth)
        if (!isCurrent(entry, inFlight)) return discard(entry, inFlight, "query scope changed before fetch")
        logEntry("fetch", entry, "request=${inFlight.requestId}")
        val result = try {
            Result.success(fetcher())
        } catch (e: CancellationException) {
            entry.cancelFetch(inFlight, e)
            throw e
        } catch (e: kotlin.Throwable) {
            Result.failure(e)
        }
        // The fetch suspends, so the account or the entry's current request may have changed
        // meanwhile.
        if (!isCurrent(entry, inFlight)) {
            return discard(entry, inFlight, reason = "stale query result")
        }
        result.onFailure { throwable ->
            if (!entry.failFetch(inFlight, throwable)) {
                return discard(entry, inFlight, reason = "stale query failure")
            }
            inFlight.deferred.complete(Result.failure<Any>(throwable))
            logEntry("fetch_failure", entry, "request=${inFlight.requestId}")
            return Result.failure(throwable)
        }
        val data = result.getOrThrow()
        // The mutex serializes this write with setData's write. Currency is checked before the
        // write and again after it, because the write suspends.
        val persisted = entry.sourceMutationMutex.withLock {
            if (!isCurrent(entry, inFlight)) return@withLock false
            if (sourceOfTruth != null) {
                try {
                    sourceOfTruth.write(data)
                } catch (e: CancellationException) {
                    entry.cancelFetch(inFlight, e)
                    throw e
                } catch (e: kotlin.Throwable) {
                    // A failed source write is only logged; the fetched data is still completed in
                    // memory below.
                    logger?.log(
                        CozeLogLevel.Warn,
                        TAG,
                        "event=source_write_failed ${entry.logLabel()}",
                        e,
                    )
                }
            }
            isCurrent(entry, inFlight)
        }
        // If completeFetch returns false, the result is discarded under the reason given below.
        if (persisted && entry.completeFetch(inFlight, data, clock.elapsed())) {
            inFlight.deferred.complete(Result.success(data))
            logEntry("fetch_success", entry, "request=${inFlight.requestId}")
            return Result.success(data)
        }
        return discard(entry, inFlight, reason = "query data replaced during fetch")
    }

    /**
     * The in-memory value is set before the source write, so cancellation during the write leaves
     * memory updated but the source possibly not. Write failures are logged, not thrown.
     */
    internal suspend fun <Data : Any> setData(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
        sourceOfTruth: QuerySourceOfTruth<Data>?,
        data: Data,
    ) {
        val entry = resolve(key, policy)
        touch(entry.key)
        entry.acquireOperation()
        try {
            entry.setData(data, clock.elapsed())
            if (sourceOfTruth != null) {
                entry.sourceMutationMutex.withLock {
                    try {
                        sourceOfTruth.write(data)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: kotlin.Throwable) {
                        logger?.log(
                            CozeLogLevel.Warn,
                            TAG,
                            "event=source_write_failed ${entry.logLabel()}",
                            e,
                        )
                    }
                }
            }
        } finally {
            entry.releaseOperation()
        }
        logEntry("set_data", entry)
    }

    /**
     * Serializes operations on one entry through its infiniteOperationMutex. Exceptions from
     * operation propagate after the mutex is unlocked and the operation count is released.
     */
    internal suspend fun <Data : Any, ResultData> withInfiniteOperationLock(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
        operation: suspend () -> ResultData,
    ): ResultData {
        while (true) {
            val entry = resolve(key, policy)
            touch(entry.key)
            entry.acquireOperation()
            try {
                val operationMutex = entry.infiniteOperationMutex
                operationMutex.lock()
                try {
                    // Waiting for the lock suspends, so registration is checked only after it is
                    // held.
                    if (isRegistered(entry)) {
                        return operation()
                    }
                } finally {
                    operationMutex.unlock()
                }
            } finally {
                entry.releaseOperation()
            }
            // The entry was replaced while waiting for the lock; retry with the registered one.
        }
    }

    internal fun <Data : Any> invalidate(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
    ) {
        val entry = resolve(key, policy)
        touch(entry.key)
        entry.invalidate()
        logEntry("invalidate", entry)
    }

    /**
     * Returns false without calling transform when the resolved entry belongs to another
     * generation. Example: the caller captured generation 2, the provider now gives 3, resolve
     * clears the scope and creates a new entry with 3, so this returns false.
     */
    internal fun <Data : Any> mutateDataForAccountGeneration(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
        expectedAccountGeneration: Long,
        transform: (Data) -> Data,
    ): Boolean {
        val entry = resolve(key, policy)
        // Unlike the other operations, this does not touch the entry, so its recency stays
        // unchanged.
        if (entry.accountGeneration != expectedAccountGeneration) return false
        entry.acquireOperation()
        try {
            return entry.mutateData(clock.elapsed()) { data -> transform(data as Data) }
        } finally {
            entry.releaseOperation()
        }
    }

    /**
     * Keeps the account generation and only empties the entries; the sequence bump mirrors
     * clearStaleAccountScope.
     */
    public fun clear() {
        while (true) {
            val current = mutableRegistry.value
            val replacement = current.copy(
                entries = emptyMap(),
                nextSequence = current.nextSequence + 1L,
            )
            if (!mutableRegistry.compareAndSet(current, replacement)) continue
            current.entries.values.forEach { it.entry.discardInFlight(reason = "client cleared") }
            log("clear", "count=${current.entries.size}")
            return
        }
    }

    /**
     * Namespaces match by reference. Entries match when their identity parts start with the
     * prefix, and an empty prefix matches every entry in the namespace, since take(0) is an empty
     * list. Example: prefix ["u1"] matches ["u1", "p2"] but not ["u10"].
     */
    public fun invalidate(
        namespace: DataQueryNamespace<*>,
        identityPrefix: List<String> = emptyList(),
    ) {
        clearStaleAccountScope()
        // Works on one snapshot, so entries registered after this read are not invalidated.
        val invalidated = mutableRegistry.value.entries
            .filterKeys { key ->
                key.namespace === namespace &&
                    key.identityParts.take(identityPrefix.size) == identityPrefix
            }
        invalidated.values.forEach { registered -> registered.entry.invalidate() }
        // Only the prefix hash is logged, not its parts.
        log("invalidate_group", "namespace=${namespace.name} prefixHash=${identityPrefix.hashCode()} count=${invalidated.size}")
    }

    internal fun <Data : Any> containsForTest(key: DataQueryKey<Data>): Boolean {
        clearStaleAccountScope()
        return mutableRegistry.value.entries.containsKey(key.untyped())
    }

    /**
     * An existing entry is returned with the policy it was created with, and the policy argument
     * is then ignored. When the compare-and-set fails, the entry built here is dropped and the
     * loop may find another caller's entry instead.
     */
    private fun <Data : Any> resolve(
        key: DataQueryKey<Data>,
        policy: QueryPolicy,
    ): QueryEntry {
        clearStaleAccountScope()
        val untypedKey = key.untyped()
        while (true) {
            val current = mutableRegistry.value
            val existing = current.entries[untypedKey]
            if (existing != null) return existing.entry
            val now = clock.elapsed()
            val sequence = current.nextSequence + 1L
            val entry = QueryEntry(
                key = untypedKey,
                policy = policy,
                accountGeneration = current.accountGeneration,
                createdAt = now,
            )
            // Before the new entry is added, existing entries are pruned through withoutGarbage at
            // the current time. The result is then trimmed to maxEntries by
            // evictLeastRecentlyUsed, which is also given the new key.
            val prunedEntries = current.entries.withoutGarbage(now)
            val storedEntries = prunedEntries + (untypedKey to RegisteredQueryEntry(entry, sequence))
            val replacement = current.copy(
                entries = storedEntries.evictLeastRecentlyUsed(maxEntries, untypedKey),
                nextSequence = sequence,
            )
            if (mutableRegistry.compareAndSet(current, replacement)) return entry
        }
    }

    /**
     * Gives the entry a new, higher sequence number, which evictLeastRecentlyUsed reads. An
     * unregistered key returns without effect, and touchUnobserved runs only after the
     * compare-and-set succeeds.
     */
    internal fun touch(key: UntypedDataQueryKey) {
        while (true) {
            val current = mutableRegistry.value
            val existing = current.entries[key] ?: return
            val sequence = current.nextSequence + 1L
            val replacement = current.copy(
                entries = current.entries + (key to existing.copy(lastAccessSequence = sequence)),
                nextSequence = sequence,
            )
            if (!mutableRegistry.compareAndSet(current, replacement)) continue
            existing.entry.touchUnobserved(clock.elapsed())
            return
        }
    }

    /**
     * The provider is checked as well as the registry, because the live generation can change
     * before any call to clearStaleAccountScope replaces the registry.
     */
    private fun isCurrent(
        entry: QueryEntry,
        inFlight: QueryInFlight,
    ): Boolean = mutableRegistry.value.accountGeneration == inFlight.accountGeneration &&
        accountGenerationProvider() == inFlight.accountGeneration &&
        entry.isCurrent(inFlight)

    private fun isRegistered(entry: QueryEntry): Boolean {
        val current = mutableRegistry.value
        return current.accountGeneration == entry.accountGeneration &&
            accountGenerationProvider() == entry.accountGeneration &&
            current.entries[entry.key]?.entry === entry
    }

    private suspend fun <Data : Any> hydrateSource(
        entry: QueryEntry,
        inFlight: QueryInFlight,
        sourceOfTruth: QuerySourceOfTruth<Data>?,
    ) {
        // A read failure is logged and treated as a miss. A value read after the scope changed is
        // neither published nor logged.
        if (sourceOfTruth == null || !entry.beginSourceHydration(inFlight)) return
        val hydrated = try {
            sourceOfTruth.read()
        } catch (e: CancellationException) {
            entry.cancelFetch(inFlight, e)
            throw e
        } catch (e: kotlin.Throwable) {
            logger?.log(
                CozeLogLevel.Warn,
                TAG,
                "event=source_read_failed ${entry.logLabel()}",
                e,
            )
            null
        }
        if (hydrated != null && isCurrent(entry, inFlight)) {
            entry.publishHydrated(inFlight, hydrated)
            logEntry("source_hit", entry, "request=${inFlight.requestId}")
        } else if (hydrated == null) {
            logEntry("source_miss", entry, "request=${inFlight.requestId}")
        }
    }

    private fun <Data : Any> discard(
        entry: QueryEntry,
        inFlight: QueryInFlight,
        reason: String,
    ): Result<Data> {
        // Completing the deferred with this exception is what makes joiners in refresh retry.
        val exception = QueryResultDiscardedException(reason)
        entry.discardFetch(inFlight)
        inFlight.deferred.complete(Result.failure<Any>(exception))
        logEntry("fetch_discarded", entry, "request=${inFlight.requestId}")
        return Result.failure(exception)
    }

    private fun logEntry(
        event: String,
        entry: QueryEntry,
        detail: String = "",
    ) = log(event, "${entry.logLabel()} $detail".trim())

    private fun log(event: String, detail: String) {
        logger?.log(CozeLogLevel.Debug, TAG, "event=$event $detail".trim())
    }

    private companion object {
        /**
         * Used by the public constructor when no limit is given.
         */
        const val DEFAULT_MAX_ENTRIES: Int = 64
        const val TAG: String = "CozeQuery"
    }
}
