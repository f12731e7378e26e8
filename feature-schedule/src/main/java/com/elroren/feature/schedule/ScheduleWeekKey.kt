/*
 * Keys a week by the single epoch-day value of its start.
 */
package com.elroren.feature.schedule

data class ScheduleWeekKey(
    val startEpochDay: Long,
)
