/*
 * Bundles a schedule's id, optional claw id, three instance time strings and an optional command
 * target defaulting to null.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget

data class ScheduleDetailSpec(
    val scheduleId: String,
    val clawId: String?,
    val instanceStart: String,
    val instanceEnd: String,
    val instanceRealStart: String,
    val commandTarget: ScheduleCommandTarget? = null,
)
