/*
 * Reports a failed Result as a side effect and returns the same Result, so the call can sit in a
 * chain.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

internal fun <T> Result<T>.reportPointsV35TechnicalFailure(
    reporter: PointsV35TechnicalReporter,
    operation: PointsV35TechnicalOperation,
): Result<T> {
    val error = exceptionOrNull()
    // Cancellation is not reported.
    if (error != null && error !is CancellationException) {
        // A reporter that throws is ignored, so it cannot change the Result.
        runCatching {
            reporter.report(PointsV35TechnicalFailure(operation, error))
        }
    }
    return this
}
