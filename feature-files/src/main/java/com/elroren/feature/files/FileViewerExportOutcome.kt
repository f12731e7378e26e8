/*
 * Export ends either in a local save or in a queued transfer task.
 */
package com.elroren.feature.files

sealed interface FileViewerExportOutcome {
    data object SavedLocally : FileViewerExportOutcome

    data class TransferEnqueued(
        val taskId: String,
    ) : FileViewerExportOutcome
}
