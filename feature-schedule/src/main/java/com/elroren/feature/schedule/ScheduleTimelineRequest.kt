/*
 * Holds one timeline load request; direction and cursor default to null.
 */
package com.elroren.feature.schedule

data class ScheduleTimelineRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val scopeKey: String,
    val direction: ScheduleTimelineLoadDirection? = null,
    val cursor: String? = null,
)
