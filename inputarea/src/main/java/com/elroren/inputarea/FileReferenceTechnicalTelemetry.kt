/*
 * Wraps the operation, error and project id in a failure record and hands it to this reporter.
 */
package com.elroren.inputarea

fun FileReferenceTechnicalReporter.reportSafely(
    operation: FileReferenceTechnicalOperation,
    error: Throwable,
    projectId: String,
) {
    // Anything the reporter throws is caught and dropped, so reporting does not disrupt the
    // caller.
    runCatching {
        report(
            FileReferenceTechnicalFailure(
                operation = operation,
                error = error,
                projectId = projectId,
            )
        )
    }
}
