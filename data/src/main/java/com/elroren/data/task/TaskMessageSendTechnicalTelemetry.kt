/*
 * Builds a failure record whose errorType is always "validation" and passes it to this reporter.
 */
package com.elroren.data.task

fun TaskMessageSendTechnicalReporter.reportSafely(
    surface: TaskMessageSendSurface,
    stage: TaskMessageSendFailureStage,
) {
    // runCatching catches anything report throws, so a failing reporter never propagates an
    // exception to the caller.
    runCatching {
        report(
            TaskMessageSendTechnicalFailure(
                surface = surface,
                stage = stage,
                errorType = "validation",
            ),
        )
    }
}
