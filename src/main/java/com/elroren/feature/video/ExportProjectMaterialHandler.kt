/*
 * Wraps exportProjectMaterial as a callback that takes one material item. The project id, transfer
 * repository, tracking reporter, enqueue callback and session id are fixed when the handler is
 * built.
 */
package com.elroren.feature.video

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.video.VideoProjectMaterialItem

private class ExportProjectMaterialHandler(
    private val projectId: String,
    private val fileTransferRepository: FileTransferRepository?,
    private val productTrackingReporter: VideoProductTrackingReporter,
    private val onEligibleVideoExportEnqueued: (String, String) -> Unit,
    private val activeVideoSessionId: String
) : (VideoProjectMaterialItem) -> Unit {
    /**
     * Each call adds only the item to the captured values.
     */
    override fun invoke(item: VideoProjectMaterialItem) {
        exportProjectMaterial(
            projectId = projectId,
            fileTransferRepository = fileTransferRepository,
            productTrackingReporter = productTrackingReporter,
            onEligibleVideoExportEnqueued = onEligibleVideoExportEnqueued,
            activeVideoSessionId = activeVideoSessionId,
            item = item
        )
    }
}
