/*
 * Supplies a reporter that does nothing, a wrapper that keeps a throwing reporter from reaching
 * its caller, and a mapping from a failed request to its event.
 */
package com.elroren.feature.settings

val NoopPurchaseHistoryFailureReporter: PurchaseHistoryFailureReporter = PurchaseHistoryFailureReporter {}

internal fun PurchaseHistoryFailureReporter.reportSafely(event: PurchaseHistoryFailureEvent) {
    try {
        report(event)
    } catch (_: Throwable) {
        // Errors thrown by the reporter are ignored.
    }
}

/**
 * A request with no page yet counts as the initial load.
 */
internal fun PurchaseHistoryRequest.toFailureEvent(cause: Throwable): PurchaseHistoryFailureEvent =
    PurchaseHistoryFailureEvent(
        orderKind = orderKind,
        accountGeneration = accountGeneration,
        requestGeneration = generation,
        initialLoad = page == null,
        cause = cause
    )
