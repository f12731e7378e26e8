/*
 * Loads preview data for a video detail view by passing the context, repository and export-URL
 * resolver to loadVideoDetailPreview.
 */
package com.elroren.feature.video

import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository

class VideoDetailPreviewLoader(
    private val context: VideoDetailContext,
    private val repository: FilePreviewRepository,
    private val resolveVideoProjectExportUrl: suspend (String) -> Result<String>
) {
    /**
     * A null from the helper becomes a failed Result holding IllegalArgumentException, so callers
     * always receive a Result.
     */
    suspend fun load(): Result<FilePreviewData> =
        loadVideoDetailPreview(context, repository, resolveVideoProjectExportUrl)
            ?: Result.failure(IllegalArgumentException("Invalid video detail parameters"))
}
