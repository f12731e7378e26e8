/*
 * Pairs a request id with a scope generation as one immutable value.
 */
package com.elroren.feature.schedule

data class ScheduleTargetsRequest(
    val requestId: Long,
    val scopeGeneration: Long,
)
