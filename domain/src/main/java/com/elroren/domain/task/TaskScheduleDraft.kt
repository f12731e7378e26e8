/*
 * Immutable draft of a schedule: its trigger, query and try-run flag.
 */
package com.elroren.domain.task

data class TaskScheduleDraft(
    val trigger: String,
    val query: String,
    val tryRun: Boolean,
)
