/*
 * Forwards the first drawn content type's wire value to a reporter, once per instance.
 */
package com.elroren.ui.architecture.diagnostics

internal class PageMeaningfulContentDrawSignal(
    private val reporter: PageMeaningfulContentReporter,
) {
    private var reported = false

    fun onDraw(type: PageMeaningfulContentType) {
        if (reported) return
        // Set before reporting, so a reporter that throws is never called again on later frames.
        reported = true
        try {
            reporter.report(type.wireValue)
        } catch (e: Exception) {
        }
    }
}
