/*
 * Value type that only wraps the id of a created background task.
 */
package com.elroren.domain.conversation

data class ChatExecutionBackgroundTaskCreated(
    val taskId: String,
)
