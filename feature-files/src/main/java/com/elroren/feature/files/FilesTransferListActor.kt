/*
 * Supplies the live task list and a suspending per-task operation that may return one effect.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.flow.StateFlow

interface FilesTransferListActor {
    val tasks: StateFlow<List<FileTransferTask>>

    suspend fun act(task: FileTransferTask): FilesTransferListEffect?
}
