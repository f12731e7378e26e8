/*
 * Turns successive snapshots of the file transfer list into toast decisions, one update call per
 * snapshot. Each call compares the list against the id-to-type-and-status map from the previous
 * call. It tracks per-type batches, which run from the first active task until none is active, and
 * returns a toast kind or null. Emitted kinds bump eventVersion and store the message that
 * messageFor hands out.
 */
package com.elroren.launcher

import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import com.elroren.feature.files.fileTransferFailureToastMessage

internal class GlobalFileTransferToastTracker {
    /**
     * Baseline for the next comparison, replaced at the end of every update after the first.
     */
    private var previousTasks: Map<String, TransferSnapshot> = emptyMap()
    private var initialized = false
    /**
     * Rises only on emit, so a fresh toast event differs from a kept toast even when the kind is
     * the same.
     */
    var eventVersion = 0
        private set
    var currentMessage: String? = null
        private set
    private var messageKind: GlobalFileTransferToastKind? = null
    /**
     * Per-type batch flags, cleared at batch start and at batch end; a true value turns the
     * batch-end toast into the failed kind.
     */
    private val batchHadFailure = mutableMapOf(
        FileTransferType.Upload to false,
        FileTransferType.Download to false
    )
    /**
     * Keeps only the first live failure message of the current batch; later failures in the same
     * batch do not overwrite it.
     */
    private val batchFailureMessage = mutableMapOf<FileTransferType, String>()
    /**
     * Only the Download entry is ever set to true, so the immediate Failed toast shows at most
     * once per download batch.
     */
    private val batchFailureToastEmitted = mutableMapOf(
        FileTransferType.Upload to false,
        FileTransferType.Download to false
    )

    /**
     * Uses the stored message only when it was emitted with this same kind; otherwise the kind's
     * default text is returned.
     */
    fun messageFor(kind: GlobalFileTransferToastKind): String =
        (if (messageKind == kind) currentMessage else null) ?: kind.defaultMessage

    fun update(
        tasks: List<FileTransferTask>,
        progressSuppressed: Boolean,
        currentToast: GlobalFileTransferToastKind?
    ): GlobalFileTransferToastKind? {
        val currentTasks = tasks.associate { task -> task.id to TransferSnapshot(task.type, task.status) }
        // The first call only sets a baseline, so tasks that had already finished by then never
        // produce a terminal toast.
        if (!initialized) {
            initialized = true
            previousTasks = currentTasks
            return if (progressSuppressed) null else tasks.activeToastKind()?.emit()
        }
        // Counts failures that are not restored from persistence and whose task is either new or
        // was active in the previous snapshot.
        val liveFailedTasks = tasks.filter { task ->
            task.status == FileTransferStatus.Failed &&
                !task.isRestoredFromPersistence &&
                (task.id !in previousTasks || previousTasks[task.id].wasActive(task.type))
        }
        val liveCompletedTasks = tasks.filter { task ->
            task.status == FileTransferStatus.Completed &&
                !task.isRestoredFromPersistence &&
                previousTasks[task.id].wasActive(task.type)
        }
        val changedActiveTasks = tasks.filter { task ->
            task.status.isProgressTransfer &&
                previousTasks[task.id]?.status != task.status
        }
        val uploadQueuedTasks = tasks.filter { task ->
            task.type == FileTransferType.Upload &&
                task.id !in previousTasks &&
                task.status.isActiveFor(FileTransferType.Upload)
        }
        val batchTerminalCompletions = mutableListOf<Pair<GlobalFileTransferToastKind, String?>>()
        var keepFailedToastAfterQuietClear = false
        FileTransferType.entries.forEach { transferType ->
            val hadActiveTask = previousTasks.values.any { snapshot ->
                snapshot.type == transferType && snapshot.status.isActiveFor(transferType)
            }
            val hasActiveTask = tasks.any { task ->
                task.type == transferType && task.status.isActiveFor(transferType)
            }
            // Batch start: nothing of this type was active before and something is now, so the
            // state of any earlier batch is dropped.
            if (!hadActiveTask && hasActiveTask) {
                batchHadFailure[transferType] = false
                batchFailureToastEmitted[transferType] = false
                batchFailureMessage.remove(transferType)
            }
            liveFailedTasks.firstOrNull { task -> task.type == transferType }?.let { failedTask ->
                batchHadFailure[transferType] = true
                if (!batchFailureMessage.containsKey(transferType)) {
                    batchFailureMessage[transferType] = fileTransferFailureToastMessage(failedTask)
                }
            }
            // Batch end. For example, uploads A and B are active, A fails in one update and B
            // completes in the next; B's update ends the batch with the failed upload toast and
            // A's message. A batch that ends only in cancellation shows nothing.
            if (hadActiveTask && !hasActiveTask && tasks.anyTerminalTransitionFrom(previousTasks, transferType)) {
                val failedHandled = liveFailedTasks.any { task -> task.type == transferType }
                val completedHandled = liveCompletedTasks.any { task -> task.type == transferType }
                val cancelledByTerminalState = tasks.anyCancelledTransitionFrom(previousTasks, transferType) &&
                    !failedHandled && !completedHandled
                // A download failure that was already emitted and is still shown as Failed is kept
                // rather than replaced by a batch-end toast.
                val failedToastWasQuietCleaned = transferType == FileTransferType.Download && batchHadFailure[transferType] == true &&
                    batchFailureToastEmitted[transferType] == true && currentToast == GlobalFileTransferToastKind.Failed
                if (failedToastWasQuietCleaned) keepFailedToastAfterQuietClear = true
                if (!cancelledByTerminalState && !failedToastWasQuietCleaned) {
                    batchTerminalCompletions += if (batchHadFailure[transferType] == true) {
                        transferType.failedToastKind() to batchFailureMessage[transferType]
                    } else {
                        transferType.completedToastKind() to null
                    }
                }
                batchHadFailure[transferType] = false
                batchFailureToastEmitted[transferType] = false
                batchFailureMessage.remove(transferType)
            }
        }
        previousTasks = currentTasks
        // From here the first match wins: batch-end toast, first download failure, newly queued
        // uploads, then a shown UploadQueued toast.
        if (batchTerminalCompletions.isNotEmpty()) {
            val (kind, message) = batchTerminalCompletions.preferredToast()
            return kind.emit(message)
        }
        // The keep flag stops Failed from being emitted again right after the batch flags above
        // were reset.
        if (
            liveFailedTasks.any { task -> task.type == FileTransferType.Download } &&
            batchFailureToastEmitted[FileTransferType.Download] != true &&
            !keepFailedToastAfterQuietClear
        ) {
            batchFailureToastEmitted[FileTransferType.Download] = true
            return GlobalFileTransferToastKind.Failed.emit(batchFailureMessage[FileTransferType.Download])
        }
        if (uploadQueuedTasks.isNotEmpty()) return GlobalFileTransferToastKind.UploadQueued.emit()
        if (currentToast == GlobalFileTransferToastKind.UploadQueued) return currentToast
        if (changedActiveTasks.isNotEmpty() && !progressSuppressed) {
            return changedActiveTasks.activeToastKind()?.emit()
        }
        // Nothing is emitted below; a shown terminal toast stays, and suppression yields null.
        return when {
            currentToast?.isTerminal == true -> currentToast
            progressSuppressed -> null
            // Ongoing progress keeps its toast without raising a new event.
            else -> tasks.activeToastKind()
        }
    }

    private fun GlobalFileTransferToastKind.emit(message: String? = null): GlobalFileTransferToastKind {
        eventVersion += 1
        messageKind = this
        currentMessage = message
        return this
    }
}
