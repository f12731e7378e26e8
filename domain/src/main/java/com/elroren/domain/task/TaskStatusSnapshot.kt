/*
 * Point-in-time status of one task; the numeric status code may be null.
 */
package com.elroren.domain.task

data class TaskStatusSnapshot(
    val taskId: String,
    val status: String,
    val statusCode: Int?,
)
