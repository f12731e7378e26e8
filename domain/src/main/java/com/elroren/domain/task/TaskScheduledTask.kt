/*
 * Immutable record of an existing scheduled task: its id, trigger and plan.
 */
package com.elroren.domain.task

data class TaskScheduledTask(
    val id: String,
    val trigger: String,
    val plan: String,
)
