/*
 * Pairs a batch of task detail messages with a nullable previous-page cursor.
 */
package com.elroren.domain.task

data class TaskHistoryMessagePage(
    val items: List<TaskDetailMessage>,
    val previousCursor: String?,
)
