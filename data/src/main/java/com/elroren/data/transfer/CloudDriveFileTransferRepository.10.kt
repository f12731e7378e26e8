package com.elroren.data.transfer

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class CloudDriveFileTransferRepository(
) : FileTransferRepository {
    internal val state = MutableStateFlow(UploadRepositoryState())

    class UploadRun(
        val job: Job,
    ) {
        // Each run starts from a default ProgressSample.
        val progress: MutableStateFlow<ProgressSample> = MutableStateFlow(ProgressSample())
    }

    data class UploadRecord(
        val task: FileTransferTask,
        val location: DriveLocation,
        val conflictStrategy: DriveUploadConflictStrategy,
        val mimeType: String,
        val sizeBytes: Long,
        val stagedName: String = "",
    ) {
        val id: String
            get() = task.id

        /**
         * Only a Completed upload no longer needs its staged copy after a restart.
         */
        fun canDiscardStagedFileAfterRestart(): Boolean {
            return task.status == FileTransferStatus.Completed
        }

        // An upload still running when the process died is marked failed; it can only be retried
        // when a staged copy of the file is still available.
        fun afterProcessRestart(): UploadRecord {
            // Only a Pending or Uploading task counts as interrupted; Completed, Failed and any
            // other status pass through unchanged, so calling this again changes nothing.
            if (task.status != FileTransferStatus.Pending && task.status != FileTransferStatus.Uploading) {
                return this
            }
            // The remote file id is cleared. A blank or whitespace-only stagedName means no local
            // copy is left, so retry is disabled and the user must pick the file again.
            return copy(
                task = task.copy(
                    status = FileTransferStatus.Failed,
                    remoteFileId = "",
                    error = if (stagedName.isBlank()) {
                        "上传已中断，请重新选择文件"
                    } else {
                        "上传已中断，请重试"
                    },
                    canRetry = !stagedName.isBlank(),
                ),
            )
        }
    }

    data class UploadRepositoryState(
        val records: List<UploadRecord> = emptyList(),
        val retainedManagedStageNames: Set<String> = emptySet(),
        val stagingRuns: Map<String, Job> = emptyMap(),
        val activeRuns: Map<String, UploadRun> = emptyMap(),
        val preparationRuns: Set<Job> = emptySet(),
        val initialized: Boolean = false,
        val initializationError: String? = null,
        val persistenceError: String? = null,
        val generation: Long = 0,
        val revision: Long = 0,
        val closed: Boolean = false,
    )

}
