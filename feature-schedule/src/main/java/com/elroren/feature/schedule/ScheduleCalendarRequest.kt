/*
 * Bundles the claw id, selected date, week key and request id for one calendar request.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDate

data class ScheduleCalendarRequest(
    val clawId: String,
    val selectedDate: ScheduleDate,
    val week: ScheduleWeekKey,
    val requestId: Long,
)
