/*
 * Reports technical failures without disturbing the caller: cancellations go unreported, reporter
 * errors are swallowed, and a failed web-link copy is reported, then rethrown.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

internal fun InsiteNotificationTechnicalReporter.reportSafely(
    operation: InsiteNotificationTechnicalOperation,
    error: Throwable,
) {
    // Cancellation is normal control flow, not a failure to report.
    if (error is CancellationException) return
    // A throwing reporter must not replace the original error.
    runCatching {
        report(
            InsiteNotificationTechnicalFailure(
                operation = operation,
                error = error,
            ),
        )
    }
}

internal inline fun copyInsiteNotificationWebLinkWithDiagnostics(
    reporter: InsiteNotificationTechnicalReporter,
    copy: () -> Unit,
) {
    try {
        copy()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        reporter.reportSafely(
            operation = InsiteNotificationTechnicalOperation.CopyWebLink,
            error = cause,
        )
        throw cause
    }
}
