/*
 * Pairs a failed operation with the error it produced, as handed to a reporter.
 */
package com.elroren.feature.files

data class FileViewerTechnicalFailure(
    val operation: FileViewerTechnicalOperation,
    val error: Throwable,
)
