/*
 * Routes every file-transfer call to the RuntimeFileTransferRepository that
 * owner.withCurrentRepository supplies at call time, so callers can keep one instance of this
 * class. The task list is read live through SessionAwareFileTransferTasks, which uses the same
 * owner. Except for cancelTask, the commands return Unit, so a call made when the owner supplies
 * no repository is simply dropped. Uploads are never passed on.
 */
package com.elroren.launcher

import com.elroren.data.transfer.RuntimeFileTransferRepository
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.flow.StateFlow

internal class SessionAwareFileTransferRepository(
    private val owner: RuntimeFileTransferSessionOwner
) : FileTransferRepository {
    /**
     * This is created once and asks the owner for tasks on every read and collection, so it
     * follows the owner rather than any single repository.
     */
    override val tasks: StateFlow<List<FileTransferTask>> =
        SessionAwareFileTransferTasks(owner)

    override fun addDownloadTask(
        id: String,
        name: String,
        fileUrl: String,
        sizeText: String
    ) {
        // The lambda's result is discarded, so the caller cannot tell whether a repository was
        // there to take the task.
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository ->
            repository.addDownloadTask(id, name, fileUrl, sizeText)
        }
    }

    override fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String,
        mimeType: String
    ) {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository ->
            repository.addCompletedDownloadTask(id, name, localUri, sizeText, mimeType)
        }
    }

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String
    ) {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository ->
            repository.addArchiveDownloadTask(
                id = id,
                name = name,
                createArchiveJob = createArchiveJob,
                getArchiveStatus = getArchiveStatus,
                sizeText = sizeText
            )
        }
    }

    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy
    ): Result<List<String>> {
        // This fails without asking the owner, so it never yields task ids and uploads never reach
        // the runtime repository.
        return Result.failure(UnsupportedOperationException("当前传输实现不支持上传"))
    }

    override fun cancelTask(id: String): Result<Unit> {
        // Unlike the other commands, cancellation reports a missing repository: a null from
        // withCurrentRepository becomes an IllegalStateException failure instead of being ignored.
        return owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.cancelTask(id) }
            ?: Result.failure(IllegalStateException("传输能力已关闭"))
    }

    override fun pauseTask(id: String) {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.pauseTask(id) }
    }

    override fun resumeTask(id: String) {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.resumeTask(id) }
    }

    override fun retryTask(id: String) {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.retryTask(id) }
    }

    override fun clearCompleted() {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.clearCompleted() }
    }

    override fun clearFailed() {
        owner.withCurrentRepository { repository: RuntimeFileTransferRepository -> repository.clearFailed() }
    }
}
