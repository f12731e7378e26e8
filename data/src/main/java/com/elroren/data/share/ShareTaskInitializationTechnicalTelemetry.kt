/*
 * Builds a technical failure from its three parts and passes it to the reporter, without letting
 * the reporter's errors reach the caller.
 */
package com.elroren.data.share

internal fun ShareTaskInitializationTechnicalReporter.reportSafely(
    message: ShareTaskInitializationMessage,
    stage: ShareTaskInitializationStage,
    reason: ShareTaskInitializationReason,
) {
    // Any Throwable, Errors included, is swallowed, so a failing reporter cannot interrupt its
    // caller.
    try {
        report(
            ShareTaskInitializationTechnicalFailure(
                message = message,
                stage = stage,
                reason = reason,
            ),
        )
    } catch (_: Throwable) {
        // Best-effort reporting; failures are ignored.
    }
}
