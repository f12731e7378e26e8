/*
 * Holds one task's launch record: its stage, outcome, timing, attempt and retry counts,
 * criticality and blocker.
 */
package com.elroren.launcher

public data class LaunchTaskMetric(
    val taskId: String,
    val stage: LaunchStage,
    val outcome: LaunchTaskStatus,
    val durationMillis: Long?,
    val attemptCount: Int,
    val retryCount: Int,
    val critical: Boolean,
    val blockedByTaskId: String? = null,
)
