/*
 * Actions consumed by FilesTransferListReducer.reduce, each producing a new UI state;
 * TaskActionStarted and TaskActionFinished bracket one in-flight operation on a task.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferTask

sealed interface FilesTransferListAction {
    data class TasksChanged(val tasks: List<FileTransferTask>) : FilesTransferListAction
    data class TypeChanged(val type: TransferTypeTab) : FilesTransferListAction
    data class FilterChanged(val filter: TransferFilter) : FilesTransferListAction
    data class TaskActionStarted(val taskId: String) : FilesTransferListAction
    /**
     * A null effect means nothing is emitted.
     */
    data class TaskActionFinished(
        val taskId: String,
        val effect: FilesTransferListEffect?,
    ) : FilesTransferListAction
}
