/*
 * Holds a request id, scope generation and scope key, compared by value.
 */
package com.elroren.feature.schedule

data class ScheduleTimelineBootstrapPositionToken(
    val requestId: Long,
    val scopeGeneration: Long,
    val scopeKey: String,
)
