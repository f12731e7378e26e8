/*
 * Wraps the throwable that is passed to the export reporter.
 */
package com.elroren.feature.settings

data class ImagePreviewExportFailure(
    val error: Throwable,
)
