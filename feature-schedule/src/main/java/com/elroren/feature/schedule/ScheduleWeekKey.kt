package com.elroren.feature.schedule

/**
 * Identifies a week solely by its starting epoch day.
 */
internal data class ScheduleWeekKey(
    val startEpochDay: Long,
)
