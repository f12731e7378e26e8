/*
 * Holds a trigger request's ids, request time, baseline record keys and optional date range.
 */
package com.elroren.feature.schedule

data class ScheduleTriggerRequest(
    val requestId: Long,
    val generation: Long,
    val commandIdentity: String,
    val requestedAtMillis: Long,
    val baselineRecordKeys: Set<String>,
    val dateRange: ScheduleExecutionDateRange?,
)
