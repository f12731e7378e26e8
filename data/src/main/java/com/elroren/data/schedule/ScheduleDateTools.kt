/*
 * Bundles date, clock, timezone and text-formatting functions as lambdas, so callers receive them
 * together and each can be supplied by a different implementation.
 */
package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleDate

class ScheduleDateTools(
    val weekRange: (ScheduleDate) -> ScheduleWeekRange,
    val dateFromEpochMillis: (Long) -> ScheduleDate,
    val currentDate: () -> ScheduleDate,
    val timeText: (String?) -> String,
    val dateTimeText: (String?) -> String,
    val currentTimeMillis: () -> Long,
    val timezoneId: () -> String,
)
