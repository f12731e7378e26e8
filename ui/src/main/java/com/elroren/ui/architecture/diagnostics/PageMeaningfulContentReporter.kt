package com.elroren.ui.architecture.diagnostics

/**
 * Low-cardinality page rendering signal.
 */
fun interface PageMeaningfulContentReporter {
    /**
     * Called from the draw pass with a PageMeaningfulContentType wireValue.
     */
    fun report(contentState: String)
}
