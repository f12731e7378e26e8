/*
 * Bundles what a schedule detail request needs: the id and source are required, and the last three
 * fields default to null.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleStatus

data class ScheduleDetailRequest(
    val scheduleId: String,
    val source: ScheduleDetailSource,
    val commandTarget: ScheduleCommandTarget?,
    val statusOverride: ScheduleStatus? = null,
    val instanceEndMillis: Long? = null,
    val instanceActualStartMillis: Long? = null
)
