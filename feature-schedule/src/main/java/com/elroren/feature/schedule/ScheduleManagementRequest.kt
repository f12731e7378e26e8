/*
 * Pairs a clawId with a Long requestId as one value-compared request.
 */
package com.elroren.feature.schedule

data class ScheduleManagementRequest(
    val clawId: String,
    val requestId: Long,
)
