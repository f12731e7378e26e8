/*
 * Helpers for a query cache map keyed by untyped keys. They drop garbage entries, judge staleness,
 * and erase a key's data type. They also evict the least recently used entry and cast results back
 * to a typed Result.
 */
@file:JvmName("CozeQueryClientKt")

package com.elroren.data.query

import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration

internal fun Map<UntypedDataQueryKey, RegisteredQueryEntry>.withoutGarbage(
    now: Duration,
): Map<UntypedDataQueryKey, RegisteredQueryEntry> = filterValues { entry ->
    !entry.entry.isGarbage(now)
}

/**
 * An entry is stale when invalidated, never updated, or at least staleTime old; with staleTime
 * 30s, an entry updated at 10s is already stale at 40s.
 */
internal fun QueryEntrySnapshot.isStale(
    now: Duration,
    policy: QueryPolicy,
): Boolean = invalidated ||
        updatedAt == null ||
        now - updatedAt >= policy.staleTime

internal fun <Data : Any> DataQueryKey<Data>.untyped(): UntypedDataQueryKey = UntypedDataQueryKey(
    namespace = namespace,
    namespaceName = namespace.name,
    identityParts = identityParts,
)

internal fun Map<UntypedDataQueryKey, RegisteredQueryEntry>.evictLeastRecentlyUsed(
    maxEntries: Int,
    protectedKey: UntypedDataQueryKey,
): Map<UntypedDataQueryKey, RegisteredQueryEntry> {
    // Removes at most one entry per call, so a map several entries over the limit stays above it.
    // The protected key and entries that are not evictable are never chosen. When none qualify,
    // the map comes back unchanged.
    if (size <= maxEntries) return this

    val evictedKey = entries
        .asSequence()
        .filter { entry -> entry.key != protectedKey && entry.value.entry.isEvictable() }
        .minByOrNull { entry -> entry.value.lastAccessSequence }
        ?.key

    return if (evictedKey == null) {
        this
    } else {
        this - evictedKey
    }
}

/**
 * The cast is not checked at runtime, so a wrong Data type only fails later, where the value is
 * used.
 */
@Suppress("UNCHECKED_CAST")
internal fun <Data : Any> Result<*>.toTypedResult(): Result<Data> = map { value -> value as Data }
