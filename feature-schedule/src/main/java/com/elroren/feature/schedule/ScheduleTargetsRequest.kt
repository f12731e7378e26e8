package com.elroren.feature.schedule

/**
 * Pairs a request id with the scope generation it was issued under.
 */
internal data class ScheduleTargetsRequest(
    val requestId: Long,
    val scopeGeneration: Long,
)
