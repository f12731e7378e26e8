/*
 * Result of a task resume, carrying only a query id, which has a default.
 */
package com.elroren.domain.task

data class TaskResumeResult(
    val queryId: String = "",
)
