/*
 * Inclusive day range; end defaults to start, giving a single day, and start may come after end.
 */
package com.elroren.feature.schedule

data class ScheduleExecutionDateRange(
    val start: ScheduleLocalDate,
    val end: ScheduleLocalDate = start,
)
