/*
 * Groups a step's ordered actions under its identifier, with a finished flag.
 */
package com.elroren.domain.task

data class TaskMessageStep(
    val id: String,
    val finished: Boolean,
    val actions: List<TaskMessageAction>,
)
