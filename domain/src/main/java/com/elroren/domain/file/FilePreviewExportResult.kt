/*
 * Names the outcome of an export: a local URI or a remote URL, each carrying the file name.
 */
package com.elroren.domain.file

sealed interface FilePreviewExportResult {
    val fileName: String

    data class Local(
        override val fileName: String,
        val uri: String
    ) : FilePreviewExportResult

    data class Remote(
        override val fileName: String,
        val url: String
    ) : FilePreviewExportResult
}
