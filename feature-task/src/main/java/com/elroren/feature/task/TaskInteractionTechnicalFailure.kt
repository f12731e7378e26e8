/*
 * Pairs a failed interaction operation with the error it threw.
 */
package com.elroren.feature.task

public data class TaskInteractionTechnicalFailure(
    val operation: TaskInteractionTechnicalOperation,
    val error: Throwable,
)
