/*
 * Describes one schedule execution load, with ids, command identity, optional range and cursor,
 * kind and polling data.
 */
package com.elroren.feature.schedule

data class ScheduleExecutionRequest(
    val requestId: Long,
    val generation: Long,
    val commandIdentity: String,
    val range: ScheduleExecutionDateRange?,
    val cursor: String?,
    val kind: ScheduleExecutionLoadKind,
    val pollAttempt: Int = 0,
    val triggerRequestId: Long? = null,
)
