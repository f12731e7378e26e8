package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.feature.schedule.ScheduleTimelinePrefetcher

import java.util.concurrent.CancellationException

/**
 * Other failures go only to onFailure, which ignores them by default.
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
        // Rethrown so coroutine cancellation still propagates instead of being swallowed by the
        // Throwable catch.
        throw cause
    } catch (cause: Throwable) {
        onFailure(cause)
    }
}
