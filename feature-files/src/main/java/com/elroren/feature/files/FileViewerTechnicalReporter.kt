/*
 * Receives file-viewer failures, and as a fun interface it can be written as a lambda.
 */
package com.elroren.feature.files

fun interface FileViewerTechnicalReporter {
    fun report(failure: FileViewerTechnicalFailure)
}
