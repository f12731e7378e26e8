/*
 * Pairs a cached value with the monotonic mark taken when the entry is created, so wall-clock
 * changes don't affect staleness.
 */
package com.elroren.data.skill

import kotlin.time.TimeMark
import kotlin.time.TimeSource

internal data class SkillCacheEntry<out T>(
    val value: T,
    val storedAt: TimeMark = TimeSource.Monotonic.markNow(),
) {
    /**
     * Elapsed time is truncated to whole minutes before the comparison.
     */
    val isFresh: Boolean
        get() = storedAt.elapsedNow().inWholeMinutes < SKILL_CACHE_STALE_MINUTES
}
