/*
 * Bundles the surface, stage and a free-form error type into one failure record for reporters.
 */
package com.elroren.data.task

data class TaskMessageSendTechnicalFailure(
    val surface: TaskMessageSendSurface,
    val stage: TaskMessageSendFailureStage,
    val errorType: String,
)
