/*
 * Wraps a surface and a reason into a failure and passes it to the reporter.
 */
package com.elroren.data.device

internal fun ProjectCreationTechnicalReporter.reportSafely(
    surface: ProjectCreationSurface,
    reason: ProjectCreationFailureReason
) {
    // Any exception the reporter throws is caught and dropped here, so it never reaches the
    // caller.
    runCatching {
        report(
            ProjectCreationTechnicalFailure(
                surface = surface,
                reason = reason
            )
        )
    }
}
