/*
 * Queues a transfer task that, when run, asks the preview repository to export the document and
 * turns a remote export result into a prepared download. The task id is returned so callers can
 * follow it.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewExportRequest
import com.elroren.domain.file.FilePreviewExportResult
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.PreparedFileDownload
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

internal fun enqueueFileViewerDocumentExport(
    request: FilePreviewExportRequest,
    previews: FilePreviewRepository,
    transfers: FileTransferRepository,
    actionExecution: ActionExecutionContract?,
    reporter: FileViewerTechnicalReporter,
): String {
    val extension = request.format.name.lowercase()
    val taskId = "${request.originalFileUri}:export:$extension"
    val policy = resolveFilePreviewProductPolicy(
        fileName = request.preview.name,
        fileUri = request.preview.uri,
    )
    // The download is named from the policy title plus the extension, and a blank title falls back
    // to a fixed placeholder.
    transfers.addPreparedDownloadTask(
        id = taskId,
        name = "${policy.title.ifBlank { "未命名文件" }}.$extension",
    ) {
        executeFileViewerOperation(
            operation = FileViewerTechnicalOperation.Export,
            actionExecution = actionExecution,
            reporter = reporter,
        ) {
            // mapCatching turns any non-Remote result into a failed Result, so only remote exports
            // become downloads.
            previews.exportFilePreview(request).mapCatching { exportResult ->
                val remote = exportResult as? FilePreviewExportResult.Remote
                    ?: error("未获取到导出文件地址")
                PreparedFileDownload(
                    name = remote.fileName,
                    url = remote.url,
                )
            }
        }
    }
    return taskId
}
