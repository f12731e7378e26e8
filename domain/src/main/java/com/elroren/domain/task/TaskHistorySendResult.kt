/*
 * Wraps the task detail messages returned by a successful sendTaskMessage call.
 */
package com.elroren.domain.task

data class TaskHistorySendResult(
    val messages: List<TaskDetailMessage>,
)
