/*
 * Contract for a timeline prefetcher, with each call taking an account scope key, query scopes and
 * a timezone. snapshot returns a page or null without suspending, prefetch suspends, and the start
 * of each foreground request is reported separately.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTimelinePage

interface ScheduleTimelinePrefetcher {
    fun snapshot(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    ): ScheduleTimelinePage?

    suspend fun prefetch(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    )

    fun onForegroundRequestStarted(
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        timezone: String,
    )
}
