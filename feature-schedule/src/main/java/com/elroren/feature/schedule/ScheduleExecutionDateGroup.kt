/*
 * Holds one day's execution records and their display label; a null date means the records have no
 * known day.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleExecutionRecord

data class ScheduleExecutionDateGroup(
    val date: ScheduleLocalDate?,
    val label: String,
    val records: List<ScheduleExecutionRecord>,
)
