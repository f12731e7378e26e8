/*
 * Pairs a project-page offset with a request id and scope generation.
 */
package com.elroren.feature.schedule

data class ScheduleProjectPageRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val offset: String,
)
