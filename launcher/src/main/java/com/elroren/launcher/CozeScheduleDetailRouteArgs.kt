/*
 * Holds the values identifying one schedule instance (id, source type, instance times as strings),
 * with an optional status override and command target.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus

/**
 * If queryScope is not passed, it defaults to commandTarget's queryScope, so it is null when
 * commandTarget is null; an explicit queryScope argument replaces that default.
 */
data class CozeScheduleDetailRouteArgs(
    val scheduleId: String,
    val fromType: String,
    val clawId: String?,
    val instanceStart: String,
    val instanceEnd: String,
    val instanceRealStart: String,
    val statusOverride: ScheduleStatus?,
    val commandTarget: ScheduleCommandTarget? = null,
    val queryScope: ScheduleQueryScope? = commandTarget?.queryScope,
)
