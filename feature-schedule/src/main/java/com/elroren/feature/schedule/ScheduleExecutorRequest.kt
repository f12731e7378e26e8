/*
 * Identifies one executor load by request id, scope generation and project key.
 */
package com.elroren.feature.schedule

data class ScheduleExecutorRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val projectKey: String,
)
