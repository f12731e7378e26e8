/*
 * Calls report and swallows any exception it throws, so a failing reporter does not propagate to
 * the caller.
 */
package com.elroren.data.settings

fun ContentPreferenceSseTechnicalReporter.reportSafely(
    failure: ContentPreferenceSseTechnicalFailure
) {
    runCatching {
        report(failure)
    }
}
