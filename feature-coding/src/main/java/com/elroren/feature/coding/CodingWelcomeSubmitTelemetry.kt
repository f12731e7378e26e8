/*
 * Shared event name, a reporter that drops every event, and a reporting wrapper that swallows
 * anything report throws.
 */
package com.elroren.feature.coding

const val CodingWelcomeSubmitEventName = "coding_create_submit"

val NoopCodingWelcomeSubmitReporter = CodingWelcomeSubmitReporter {}

fun CodingWelcomeSubmitReporter.safeReport(event: CodingWelcomeSubmitDiagnostic) {
    try {
        report(event)
    } catch (_: Throwable) {
        // 忽略上报异常。
    }
}
