/*
 * Single-method receiver for preview diagnostics, so a lambda can implement it.
 */
package com.elroren.feature.files

fun interface FileViewerWebPreviewDiagnosticReporter {
    fun report(event: FileViewerWebPreviewDiagnosticEvent)
}
