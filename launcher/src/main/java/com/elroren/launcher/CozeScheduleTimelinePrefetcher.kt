/*
 * Caches schedule timeline pages per normalized account, scope list and timezone, so that a
 * background prefetch can fill a snapshot the caller reads back at once. Two immutable maps held
 * in MutableStateFlows carry all shared state: controls holds each key's generation and its single
 * in-flight fetch, and cache holds fetched pages. Every change to either map is a compare-and-set
 * retry loop. prefetch makes one caller per key and generation the leader, while the others wait
 * on its completion and then re-check the cache. onForegroundRequestStarted advances the
 * generation, which discards older entries and wakes those waiters.
 */
package com.elroren.launcher

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleInvalidationEventsAfter
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTimelineCursor
import com.elroren.domain.schedule.ScheduleTimelineDirection
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.ScheduleTimelinePage
import com.elroren.domain.schedule.ScheduleTimelineQuery
import com.elroren.domain.schedule.canonicalScheduleInvalidationScopes
import com.elroren.domain.schedule.normalizeScheduleInvalidationAccountScopeKey
import com.elroren.feature.schedule.ScheduleTimelinePrefetcher
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(kotlin.time.ExperimentalTime::class)
internal class CozeScheduleTimelinePrefetcher(
    private val repository: ScheduleRepository,
    private val currentTimeMillis: () -> Long,
    private val invalidationSource: ScheduleInvalidationSource,
    private val timeSource: TimeSource = TimeSource.Monotonic,
) : ScheduleTimelinePrefetcher {
    /**
     * Equality of this data class decides cache hits, so its fields are filled only through
     * cacheKey, which normalizes them.
     */
    private data class CacheKey(
        val accountScopeKey: String,
        val scopes: List<ScheduleQueryScope>,
        val timezone: String,
    )

    /**
     * This plain class has no equals override, so comparison is by reference and each instance
     * marks one specific stored entry.
     */
    private class CacheToken

    private class RequestToken

    /**
     * Compared by reference: a new instance replaces the old one on every foreground request, and
     * anything tagged with the old one is stale.
     */
    private class Generation

    /**
     * requestStartedAt is marked before the fetch begins, so age counts fetch time too;
     * invalidationCursor is the epoch up to which invalidations have already been checked against
     * this entry.
     */
    private data class CacheEntry(
        val token: CacheToken,
        val generation: Generation,
        val page: ScheduleTimelinePage,
        val requestStartedAt: TimeMark,
        val invalidationCursor: Long,
    )

    /**
     * inFlight is null when no fetch is running for the key; a generation change builds a fresh
     * KeyControl, which also drops inFlight.
     */
    private data class KeyControl(val generation: Generation = Generation(), val inFlight: InFlightRequest? = null)

    private data class InFlightRequest(val generation: Generation, val token: RequestToken, val completion: CompletableDeferred<Unit>)

    /**
     * The result of trying to start a fetch: run it (Leader), wait on the running one (Follower),
     * or stop because the generation moved on (Superseded).
     */
    private sealed interface RequestAcquisition {
        data class Leader(val request: InFlightRequest): RequestAcquisition
        data class Follower(val completion: CompletableDeferred<Unit>): RequestAcquisition
        data object Superseded: RequestAcquisition
    }

    /**
     * Each update swaps in a whole new map, so compareAndSet on the map reference detects any
     * concurrent write.
     */
    private val controls = MutableStateFlow<Map<CacheKey, KeyControl>>(emptyMap())
    private val cache = MutableStateFlow<Map<CacheKey, CacheEntry>>(emptyMap())

    override fun snapshot(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    ): ScheduleTimelinePage? {
        // Expired entries are evicted first; an entry aged 31 s stays cached (under 5 min
        // retention) but is not returned here, since only ages in 0..30 s count.
        evictExpired()
        return validatedEntry(cacheKey(accountScopeKey, scopes, timezone))
            ?.takeIf { age(it) in Duration.ZERO..Freshness }
            ?.page?.detachedCopy()
    }

    override suspend fun prefetch(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    ) {
        val key = cacheKey(accountScopeKey, scopes, timezone)
        // The generation is captured once; the loop ends as soon as a foreground request advances
        // it.
        val startedGeneration = controlFor(key).generation
        while (currentControl(key).generation == startedGeneration) {
            evictExpired()
            val cached = validatedEntry(key)
            // A fresh, still-valid entry means there is nothing to fetch.
            if (cached != null && age(cached) in Duration.ZERO..Freshness) return
            if (currentControl(key).generation != startedGeneration) return
            when (val acquired = acquireRequest(key, startedGeneration)) {
                // The generation changed between the loop check and acquisition, so this prefetch
                // is abandoned.
                RequestAcquisition.Superseded -> return
                is RequestAcquisition.Follower -> {
                    // Another caller is already fetching this key; wait for it and re-check the cache.
                    acquired.completion.await()
                }
                is RequestAcquisition.Leader -> {
                    val request = acquired.request
                    try {
                        // Time mark, anchor and invalidation epoch are all taken before the fetch,
                        // so invalidations that arrive during the fetch are still seen by the
                        // check below.
                        val startedAt = timeSource.markNow()
                        val anchorTimeMillis = currentTimeMillis()
                        val baseline = invalidationSource.snapshots.value.latestEpoch
                        // A failed first query returns null; the return still passes through
                        // finally, which releases followers.
                        val page = fetchPage(key, anchorTimeMillis) ?: return
                        if (!isCurrentRequest(key, request)) return
                        // Null means the invalidation snapshot changed while being read; the page
                        // is dropped rather than cached against an unknown state.
                        val invalidationCursor = stableInvalidationsAfter(baseline) ?: return
                        if (
                            !isStaleFor(invalidationCursor, key) &&
                            isCurrentRequest(key, request)
                        ) {
                            putEntryIfCurrentRequest(
                                key,
                                request,
                                CacheEntry(
                                    token = CacheToken(),
                                    generation = startedGeneration,
                                    page = page.detachedCopy(),
                                    requestStartedAt = startedAt,
                                    invalidationCursor = invalidationCursor.cursor,
                                ),
                            )
                            validatedEntry(key)
                        }
                    } finally {
                        // Runs on success, failure and cancellation, so followers never wait
                        // forever; completing an already completed deferred just returns false.
                        finishRequestIfCurrent(key, request)
                        request.completion.complete(Unit)
                    }
                    return
                }
            }
        }
    }

    override fun onForegroundRequestStarted(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    ) {
        val key = cacheKey(accountScopeKey, scopes, timezone)
        val newGeneration = advanceGeneration(key)
        removeEntryUnlessGeneration(key, newGeneration)
    }

    /**
     * The first query reads one page around the anchor; if it has a previous cursor, a second
     * query reads one page backwards, and a failure there yields the first page alone.
     */
    private suspend fun fetchPage(key: CacheKey, anchorTimeMillis: Long): ScheduleTimelinePage? {
        val current = repository.queryTimeline(
            ScheduleTimelineQuery(
                scopes = key.scopes,
                timezone = key.timezone,
                anchorTimeMillis = anchorTimeMillis,
                limit = PageSize,
            ),
        ).getOrNull() ?: return null
        val previousCursor = current.previousCursor ?: return current
        val previous = repository.queryTimeline(
            ScheduleTimelineQuery(
                scopes = key.scopes,
                timezone = key.timezone,
                anchorTimeMillis = anchorTimeMillis,
                cursor = ScheduleTimelineCursor(
                    ScheduleTimelineDirection.Previous,
                    previousCursor,
                ),
                limit = PageSize,
            ),
        ).getOrNull() ?: return current
        // distinctBy keeps the first copy, so the current page's version wins over a duplicate;
        // null start times sort first via Long.MIN_VALUE, and ties order by identity. With two
        // full pages this gives up to 100 occurrences.
        val occurrences = (current.occurrences + previous.occurrences)
            .distinctBy { occurrence -> occurrence.stableIdentity }
            .sortedWith(
                compareBy<ScheduleTimelineOccurrence> { occurrence -> occurrence.startMillis ?: Long.MIN_VALUE }
                    .thenBy { occurrence -> occurrence.stableIdentity },
            )
        // Carrying the earlier page's cursor lets further backward paging continue past both
        // pages.
        return current.copy(
            occurrences = occurrences,
            previousCursor = previous.previousCursor,
        )
    }

    /**
     * Returns the entry only if its generation is current and no matching invalidation has arrived
     * since its cursor; otherwise it removes the entry and returns null. A failed removal means
     * another writer replaced the entry, so the loop re-reads.
     */
    private fun validatedEntry(key: CacheKey): CacheEntry? {
        while (true) {
            val entry = cache.value[key] ?: return null
            if (controls.value[key]?.generation != entry.generation) {
                if (removeEntryIfToken(key, entry.token)) return null
                continue
            }
            // Null means the snapshot moved while being read; retry with fresh state.
            val after = stableInvalidationsAfter(entry.invalidationCursor) ?: continue
            if (isStaleFor(after, key)) {
                if (removeEntryIfToken(key, entry.token)) return null
                continue
            }
            // Re-checked because a foreground request may have advanced the generation during the
            // invalidation scan.
            if (controls.value[key]?.generation != entry.generation) continue
            if (entry.invalidationCursor == after.cursor) return entry
            // Advance the stored cursor so later checks only scan newer invalidations.
            val entries = cache.value
            // The stored cursor is advanced only if the same entry (by token) is still in place;
            // otherwise the loop re-reads.
            if (entries[key]?.token != entry.token) continue
            val updated = entry.copy(invalidationCursor = after.cursor)
            if (cache.compareAndSet(entries, entries + (key to updated))) return updated
        }
    }

    /**
     * Reads the snapshot, computes the events after cursor, then confirms that the snapshot
     * reference is unchanged; returns null if it changed in between.
     */
    private fun stableInvalidationsAfter(cursor: Long): ScheduleInvalidationEventsAfter? {
        val snapshot = invalidationSource.snapshots.value
        val after = snapshot.eventsAfter(cursor)
        return after.takeIf { invalidationSource.snapshots.value == snapshot }
    }

    /**
     * A HistoryGap means the events since the cursor are no longer known, so the entry is treated
     * as stale; otherwise any event matching this account, the key's scopes and the timeline
     * surface makes it stale.
     */
    private fun isStaleFor(
        after: ScheduleInvalidationEventsAfter,
        key: CacheKey,
    ): Boolean = after.let { delta ->
        delta is ScheduleInvalidationEventsAfter.HistoryGap ||
            delta.events.any { event ->
                event.matches(
                    accountScopeKey = key.accountScopeKey,
                    surfaces = TimelineSurfaces,
                    scopes = key.scopes,
                )
            }
    }

    /**
     * Lazily inserts a default control on first use, so every key read here afterwards has a
     * generation to compare against.
     */
    private fun controlFor(key: CacheKey): KeyControl {
        while (true) {
            val current = controls.value
            current[key]?.let { return it }
            val control = KeyControl()
            if (controls.compareAndSet(current, current + (key to control))) return control
        }
    }

    private fun currentControl(key: CacheKey): KeyControl = controlFor(key)

    private fun acquireRequest(
        key: CacheKey,
        startedGeneration: Generation,
    ): RequestAcquisition {
        while (true) {
            val current = controls.value
            val control = current[key] ?: continue
            // A generation other than the one captured at the start means a foreground request has
            // superseded this prefetch.
            if (control.generation != startedGeneration) {
                return RequestAcquisition.Superseded
            }
            val inFlight = control.inFlight
            if (inFlight != null) {
                return RequestAcquisition.Follower(inFlight.completion)
            }
            val request = InFlightRequest(
                generation = startedGeneration,
                token = RequestToken(),
                completion = CompletableDeferred(),
            )
            // Publishing the in-flight request through compareAndSet ensures that at most one
            // leader per key wins; a loser retries and then sees the winner as a follower.
            val next = current + (key to control.copy(inFlight = request))
            if (controls.compareAndSet(current, next)) {
                return RequestAcquisition.Leader(request)
            }
        }
    }

    private fun isCurrentRequest(key: CacheKey, request: InFlightRequest): Boolean {
        val control = controls.value[key] ?: return false
        return control.generation == request.generation &&
            control.inFlight?.token == request.token
    }

    /**
     * Clears inFlight only if it still holds this request; after a generation change the new
     * control already has none.
     */
    private fun finishRequestIfCurrent(key: CacheKey, request: InFlightRequest) {
        while (true) {
            val current = controls.value
            val control = current[key] ?: return
            if (
                control.generation != request.generation ||
                control.inFlight?.token != request.token
            ) return
            val next = current + (key to control.copy(inFlight = null))
            if (controls.compareAndSet(current, next)) return
        }
    }

    /**
     * Replaces the control with a fresh generation and no in-flight request. The old completion is
     * completed only after the swap succeeds, so woken followers see the new generation and exit,
     * and the old leader then fails isCurrentRequest and writes nothing.
     */
    private fun advanceGeneration(key: CacheKey): Generation {
        while (true) {
            val current = controls.value
            val previous = current[key] ?: KeyControl()
            val newGeneration = Generation()
            val updated = current + (key to KeyControl(generation = newGeneration))
            if (controls.compareAndSet(current, updated)) {
                previous.inFlight?.completion?.complete(Unit)
                return newGeneration
            }
        }
    }

    /**
     * Checks currency before and after the write; if the request became stale right after the
     * compareAndSet, only its own entry (by token) is removed, leaving any newer one intact.
     */
    private fun putEntryIfCurrentRequest(
        key: CacheKey,
        request: InFlightRequest,
        entry: CacheEntry,
    ): Boolean {
        while (true) {
            if (!isCurrentRequest(key, request)) return false
            val current = cache.value
            if (!isCurrentRequest(key, request)) return false
            val updated = current + (key to entry)
            if (cache.compareAndSet(current, updated)) break
        }
        if (isCurrentRequest(key, request)) return true
        removeEntryIfToken(key, entry.token)
        return false
    }

    /**
     * Keeps an entry already tagged with the new generation and drops anything older.
     */
    private fun removeEntryUnlessGeneration(
        key: CacheKey,
        generation: Generation,
    ) {
        while (true) {
            val current = cache.value
            val entry = current[key] ?: return
            if (entry.generation == generation) return
            if (cache.compareAndSet(current, current - key)) return
        }
    }

    /**
     * Returns true only when this call removed the entry holding this token; false if it was
     * already gone or replaced.
     */
    private fun removeEntryIfToken(
        key: CacheKey,
        token: CacheToken,
    ): Boolean {
        while (true) {
            val current = cache.value
            if (current[key]?.token != token) return false
            if (cache.compareAndSet(current, current - key)) return true
        }
    }

    private fun cacheKey(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    ): CacheKey {
        // Normalizing the parts of the key makes differently spelled inputs for the same account
        // and scopes share one entry.
        val normalizedAccount = normalizeScheduleInvalidationAccountScopeKey(accountScopeKey)
        val canonicalScopes = canonicalScheduleInvalidationScopes(scopes)
        val normalizedTimezone = timezone.trim()
        // A timezone that is blank after trimming throws IllegalStateException; for example " UTC
        // " becomes "UTC".
        check(normalizedTimezone.isNotEmpty()) { "日程预取缺少时区" }
        return CacheKey(normalizedAccount, canonicalScopes, normalizedTimezone)
    }

    private fun evictExpired() {
        while (true) {
            val current = cache.value
            val retained = current.filterValues { age(it) in Duration.ZERO..Retention }
            // Equal sizes mean that nothing expired, so no write is attempted.
            if (retained.size == current.size || cache.compareAndSet(current, retained)) {
                return
            }
        }
    }

    /**
     * The mark comes from timeSource, which defaults to monotonic, so wall-clock changes do not
     * alter entry age.
     */
    private fun age(entry: CacheEntry): Duration = entry.requestStartedAt.elapsedNow()

    /**
     * Data class copy is shallow, so the nested lists are copied here to keep the cached page from
     * sharing lists with callers.
     */
    private fun ScheduleTimelinePage.detachedCopy(): ScheduleTimelinePage = copy(
        occurrences = occurrences.map { it.detachedCopy() },
    )

    private fun ScheduleTimelineOccurrence.detachedCopy(): ScheduleTimelineOccurrence = copy(
        commandTarget = commandTarget?.detachedCopy(),
        subOccurrences = subOccurrences.map { it.detachedCopy() },
    )

    private fun ScheduleCommandTarget.detachedCopy(): ScheduleCommandTarget = copy(
        queryScope = queryScope?.detachedCopy(),
    )

    /**
     * Each list-holding scope gets new lists; All is a singleton and is returned as-is.
     */
    private fun ScheduleQueryScope.detachedCopy(): ScheduleQueryScope = when (this) {
        is ScheduleQueryScope.SingleClaw -> copy()
        is ScheduleQueryScope.Claws -> copy(clawIds = clawIds.toList())
        is ScheduleQueryScope.Projects -> copy(projectIds = projectIds.toList())
        is ScheduleQueryScope.Combined -> copy(
            clawIds = clawIds.toList(),
            projectIds = projectIds.toList(),
        )
        ScheduleQueryScope.All -> this
    }

    /**
     * A 30 s freshness window serves snapshots and skips refetches, while the 5 min retention only
     * bounds how long entries stay in memory.
     */
    private companion object {
        const val PageSize: Int = 50
        val Freshness: Duration = 30.toDuration(DurationUnit.SECONDS)
        val Retention: Duration = 5.toDuration(DurationUnit.MINUTES)
        val TimelineSurfaces: Set<ScheduleInvalidationSurface> = setOf(ScheduleInvalidationSurface.Timeline)
    }
}

/**
 * Rethrows cancellation so that coroutine cancellation still propagates; every other failure,
 * including a blank timezone, goes to onFailure and is not rethrown.
 */
internal suspend fun bestEffortPrefetchScheduleTimeline(
    prefetcher: ScheduleTimelinePrefetcher,
    accountScopeKey: String,
    scopes: List<ScheduleQueryScope>,
    timezone: String,
    onFailure: (Throwable) -> Unit = {},
) {
    try {
        prefetcher.prefetch(
            accountScopeKey = accountScopeKey,
            scopes = scopes,
            timezone = timezone,
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        onFailure(cause)
    }
}
