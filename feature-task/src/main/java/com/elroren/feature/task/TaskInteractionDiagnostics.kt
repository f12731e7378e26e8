/*
 * Provides a do-nothing reporter and a helper that reports interaction failures without letting
 * cancellation or reporter errors escape.
 */
package com.elroren.feature.task

import java.util.concurrent.CancellationException

public val NoopTaskInteractionTechnicalReporter: TaskInteractionTechnicalReporter =
    TaskInteractionTechnicalReporter {}

internal fun TaskInteractionTechnicalReporter.reportFailureSafely(
    operation: TaskInteractionTechnicalOperation,
    error: Throwable,
) {
    // Cancellation is dropped rather than reported as a failure.
    if (error is CancellationException) {
        return
    }
    // runCatching swallows any exception the reporter itself throws.
    runCatching {
        report(TaskInteractionTechnicalFailure(operation, error))
    }
}
