/*
 * One schedule entry: id and text fields, a mapped status beside the raw domain status, and
 * optional instance times.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleStatus

internal data class ScheduleItem(
    val id: String,
    val title: String,
    val desc: String,
    val timeText: String,
    val status: ScheduleItemStatus,
    val rawStatus: ScheduleStatus,
    val instanceStart: String?,
    val instanceEnd: String?,
    val instanceRealStart: String?,
)
