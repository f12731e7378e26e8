package com.elroren.feature.schedule

internal data class ScheduleExecutorRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val projectKey: String,
)
