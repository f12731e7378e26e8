/*
 * One task's run outcome, with an optional failure cause, blocking task id and duration, all null
 * by default.
 */
package com.elroren.launcher

public data class LaunchTaskResult(
    val taskId: String,
    val status: LaunchTaskStatus,
    val attemptCount: Int,
    val failure: Throwable? = null,
    val blockedByTaskId: String? = null,
    val durationMillis: Long? = null,
)
