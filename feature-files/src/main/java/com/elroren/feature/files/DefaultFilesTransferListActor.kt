/*
 * Turns a tap on a transfer task into the repository action its status and type allow, and returns
 * a feedback effect or null. The task list is the repository's own StateFlow, exposed directly.
 * Completed downloads with a local URI are handed to shareCompletedFileTransferTask together with
 * the failure reporter.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import kotlinx.coroutines.flow.StateFlow

class DefaultFilesTransferListActor(
    private val repository: FileTransferRepository,
    private val shareFailureReporter: FileTransferShareFailureReporter = NoopFileTransferShareFailureReporter,
    private val shareCompletedTask: suspend (FileTransferTask) -> Unit
) : FilesTransferListActor {
    override val tasks: StateFlow<List<FileTransferTask>> = repository.tasks

    override suspend fun act(task: FileTransferTask): FilesTransferListEffect? =
        when (task.status) {
            FileTransferStatus.Pending -> {
                if (task.type == FileTransferType.Upload) {
                    // getOrThrow rethrows a failed cancel, so act throws instead of returning
                    // feedback; the pause, resume and retry calls have no result check.
                    repository.cancelTask(task.id).getOrThrow()
                    FilesTransferListEffect.Feedback("已取消")
                } else if (task.fileUrl.isNotBlank()) {
                    repository.pauseTask(task.id)
                    FilesTransferListEffect.Feedback("已暂停")
                } else {
                    null
                }
            }

            FileTransferStatus.Uploading -> {
                repository.cancelTask(task.id).getOrThrow()
                FilesTransferListEffect.Feedback("已取消")
            }

            FileTransferStatus.Downloading -> {
                repository.pauseTask(task.id)
                FilesTransferListEffect.Feedback("已暂停")
            }

            FileTransferStatus.Paused -> {
                repository.resumeTask(task.id)
                FilesTransferListEffect.Feedback("已继续")
            }

            FileTransferStatus.Failed -> {
                // When retry is not available, a failed task is left as is and act returns null.
                if (task.retryAvailable) {
                    repository.retryTask(task.id)
                    FilesTransferListEffect.Feedback("已重试")
                } else {
                    null
                }
            }

            FileTransferStatus.Cancelled -> {
                // Only cancelled uploads that still allow retry are retried; cancelled downloads
                // always yield null.
                if (task.type == FileTransferType.Upload && task.retryAvailable) {
                    repository.retryTask(task.id)
                    FilesTransferListEffect.Feedback("已重试")
                } else {
                    null
                }
            }

            FileTransferStatus.Completed -> {
                when {
                    task.type == FileTransferType.Upload -> null
                    // A completed download with a blank localUri reports that the file address is
                    // unavailable and is not shared.
                    task.localUri.isBlank() -> FilesTransferListEffect.Feedback("文件地址不可用")
                    else -> {
                        shareCompletedFileTransferTask(task.type, shareFailureReporter) {
                            shareCompletedTask(task)
                        }
                        // Sharing returns no feedback effect; share failures go through the
                        // reporter passed in above.
                        null
                    }
                }
            }
        }
}
