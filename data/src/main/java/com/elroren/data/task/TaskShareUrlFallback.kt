package com.elroren.data.task

/**
 * Failure carried by the task-share technical telemetry.
 */
data class TaskShareUrlFallback(
    /**
     * The failure that caused the fallback.
     */
    val error: Throwable,
)
