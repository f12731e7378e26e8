/*
 * Reporter that discards every content state and serves as the composition local's default.
 */
package com.elroren.ui.architecture.diagnostics

object NoOpPageMeaningfulContentReporter : PageMeaningfulContentReporter {
    override fun report(contentState: String) = Unit
}
