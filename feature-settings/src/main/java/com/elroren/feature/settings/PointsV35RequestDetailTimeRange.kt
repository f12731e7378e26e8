/*
 * Clamps a requested usage timestamp range to the server's allowed window and maximum span, and
 * builds the empty state for a detail list with no entries. Without metadata the result is
 * Unavailable, an empty overlap is Outside, and otherwise it is Ready and flagged partial if
 * clamping changed anything.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35RequestDetailTimeRangeMeta
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

internal fun resolvePointsV35RequestDetailTimeRange(
    requested: UsageTimestampRange,
    meta: PointsV35RequestDetailTimeRangeMeta?,
    timeZone: TimeZone,
): PointsV35RequestDetailTimeRangeResolution {
    val timeRangeMeta = meta ?: return PointsV35RequestDetailTimeRangeResolution.Unavailable
    // Intersects the request with the server bounds; for example, a request of 100..500 against
    // bounds of 200..400 gives 200..400.
    var resolvedStart = maxOf(requested.start, timeRangeMeta.minTimestampSeconds)
    val end = minOf(requested.end, timeRangeMeta.maxTimestampSeconds)
    // A range whose start equals its end still counts as Ready.
    if (resolvedStart > end) return PointsV35RequestDetailTimeRangeResolution.Outside

    timeRangeMeta.maxRangeDays?.takeIf { it > 0 }?.let { days ->
        // Round to a local-date boundary for maxRangeDays so `days = 31` means at most
        // 31 consecutive days, independent of request time in the day.
        val endDate = Instant.fromEpochSeconds(end)
            .toLocalDateTime(timeZone)
            .date
        // With days = 31 and an end on the 31st, the earliest allowed date is the 1st, which gives
        // 31 local days.
        val minStartDate = endDate.minus(days - 1, DateTimeUnit.DAY)
        val maxRangeStart = minStartDate
            .atStartOfDayIn(timeZone)
            .epochSeconds
        // This only raises the start, so the range never widens beyond the bounds already applied.
        resolvedStart = maxOf(resolvedStart, maxRangeStart)
    }

    val resolvedRange = UsageTimestampRange(resolvedStart, end)
    // The flag is true when either endpoint differs from the request, because the data class
    // compares by value.
    return PointsV35RequestDetailTimeRangeResolution.Ready(
        range = resolvedRange,
        partial = resolvedRange != requested,
    )
}

internal fun formatPointsV35RequestDetailMinDate(
    timestampSeconds: Long,
    timeZone: TimeZone,
): String =
    Instant.fromEpochSeconds(timestampSeconds)
        .toLocalDateTime(timeZone)
        .date
        .let { date ->
            "${date.year}.${date.monthNumber}.${date.dayOfMonth}"
        }

// A non-zero total usage with a known earliest timestamp means the details exist but lie
// outside the supported history window; otherwise there is simply no usage to show.
internal fun resolvePointsV35RequestDetailEmptyState(
    totalUsage: String?,
    minTimestampSeconds: Long?,
    timeZone: TimeZone,
): PointsV35RequestDetailEmptyState {
    // Commas are stripped so "1,234.5" parses as 1234.5, and unparsable text becomes null, which
    // leads to NoUsage.
    val totalUsageNumber = totalUsage
        ?.replace(",", "")
        ?.trim()
        ?.toDoubleOrNull()
    // NaN, infinity and zero do not count as usage.
    val hasServerUsage =
        totalUsageNumber != null && totalUsageNumber.isFinite() && totalUsageNumber != 0.0
    return if (hasServerUsage && minTimestampSeconds != null) {
        PointsV35RequestDetailEmptyState.HistoryUnavailable(
            title = "只支持展示${
                formatPointsV35RequestDetailMinDate(
                    timestampSeconds = minTimestampSeconds,
                    timeZone = timeZone,
                )
            }后 Request 明细",
        )
    } else {
        PointsV35RequestDetailEmptyState.NoUsage
    }
}
