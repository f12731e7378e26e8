package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferStatus

class TransferCompletionTransitionTracker {
    /**
     * Starts empty, so the first update never reports a completion.
     */
    private var previousStatuses: Map<String, FileTransferStatus> = emptyMap()

    /**
     * Returns the ids whose status changed from an in-progress state to Completed
     * since the previous call, then remembers the current statuses.
     */
    fun update(currentStatuses: Map<String, FileTransferStatus>): Set<String> {
        val newlyCompleted = currentStatuses
            .mapNotNull { (id, status) ->
                val previous = previousStatuses[id]
                id.takeIf {
                    // Ids unseen before, or moving from Paused or Failed, are not reported.
                    status == FileTransferStatus.Completed &&
                        (previous == FileTransferStatus.Pending ||
                            previous == FileTransferStatus.Uploading ||
                            previous == FileTransferStatus.Downloading)
                }
            }
            .toSet()

        // Copied so later changes to the caller's map leave this baseline untouched.
        previousStatuses = currentStatuses.toMap()
        return newlyCompleted
    }
}
