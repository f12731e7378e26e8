package com.elroren.data.share

/**
 * A product-share preparation failure: the stage it happened in and why.
 */
data class ShareProductTechnicalFailure(
    val stage: ShareProductFailureStage,
    val reason: ShareProductFailureReason,
)

/**
 * Narrow technical-only reporter for product sharing.
 */
fun interface ShareProductTechnicalReporter {
    fun report(failure: ShareProductTechnicalFailure)

    companion object {
        // No-op reporter for callers that discard technical failures.
        val None: ShareProductTechnicalReporter = ShareProductTechnicalReporter { }
    }
}

internal fun ShareProductTechnicalReporter.reportSafely(
    stage: ShareProductFailureStage,
    reason: ShareProductFailureReason,
) {
    // A throwing reporter never propagates into the share flow.
    try {
        report(ShareProductTechnicalFailure(stage = stage, reason = reason))
    } catch (_: Throwable) {
        // Best-effort reporting; failures are ignored.
    }
}
