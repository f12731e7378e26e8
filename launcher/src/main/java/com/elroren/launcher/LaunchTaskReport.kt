/*
 * The outcome of one launch task as passed to reporters; the duration and the blocking task may be
 * absent.
 */
package com.elroren.launcher

public data class LaunchTaskReport(
    val taskId: String,
    val stage: LaunchStage,
    val status: LaunchTaskStatus,
    val durationMillis: Long?,
    val attemptCount: Int,
    val critical: Boolean,
    val blockedByTaskId: String? = null,
)
