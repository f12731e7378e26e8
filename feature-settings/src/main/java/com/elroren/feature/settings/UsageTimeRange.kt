/*
 * Converts a selected usage range to a timestamp range; presets count back from today in the given
 * time zone, and Custom uses the supplied date range.
 */
package com.elroren.feature.settings

import kotlinx.datetime.TimeZone

enum class UsageTimeRange(
    val label: String,
    val days: Int? = null
) {
    Last3Days("近3天", 3),
    Last7Days("近7天", 7),
    LastMonth("近一个月", 30),
    Custom("自定义");

    fun toTimestampRange(
        currentTimeMillisProvider: () -> Long,
        customRange: UsageDateRange,
        timeZone: TimeZone = TimeZone.currentSystemDefault()
    ): UsageTimestampRange {
        if (this == Custom) {
            return customRange.toTimestampRange(timeZone)
        }

        val endDate = PointsUsageDate.fromEpochMillis(currentTimeMillisProvider(), timeZone)
        // Today counts as one day, so Last7Days ending on the 10th starts on the 4th.
        val startDate = endDate.minusDays(requireNotNull(days) - 1L)
        return UsageDateRange(startDate, endDate).toTimestampRange(timeZone)
    }
}
