/*
 * Prefetches the schedule timeline for one account scope key and timezone, asking only for
 * ScheduleQueryScope.All. Any throwable passed back by bestEffortPrefetchScheduleTimeline is
 * logged as a runtime warning, with a missing message shown as empty.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun prefetchScheduleTimeline(
    repositories: CozeProductionRepositories,
    scheduleAccountScopeKey: String,
    scheduleTimezone: String,
    runtime: CozeRuntimeDepend,
) {
    bestEffortPrefetchScheduleTimeline(
        prefetcher = repositories.scheduleTimelinePrefetcher,
        accountScopeKey = scheduleAccountScopeKey,
        scopes = listOf(ScheduleQueryScope.All),
        timezone = scheduleTimezone,
    ) { throwable ->
        runtime.logWarn("Schedule timeline prefetch failed: ${throwable.message.orEmpty()}")
    }
}
