/*
 * Converts a pair of usage dates into epoch-second bounds that cover whole days in a given time
 * zone, with both ends inclusive.
 */
package com.elroren.feature.settings

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus

data class UsageDateRange(
    val start: PointsUsageDate,
    val end: PointsUsageDate,
) {
    fun toTimestampRange(
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): UsageTimestampRange {
        // Reversed bounds are accepted: a start after the end still gives an ascending range.
        val rangeStart = minOf(start, end)
        val rangeEnd = maxOf(start, end)
        // Uses the start of the first day in timeZone, so a one-day range spans 86,399 seconds
        // from start to end.
        val startTimestamp = rangeStart.localDate
            .atStartOfDayIn(timeZone)
            .epochSeconds
        // Last second of the end day: start of the following day minus one second.
        val endTimestamp = rangeEnd.localDate
            .plus(1, DateTimeUnit.DAY)
            .atStartOfDayIn(timeZone)
            .epochSeconds - 1L
        return UsageTimestampRange(
            startTimestamp,
            endTimestamp,
        )
    }
}
