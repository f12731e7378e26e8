/*
 * Builds one task list with the state's record tasks first and the persisted tasks after them,
 * without removing duplicates.
 */
package com.elroren.data.transfer

import com.elroren.domain.transfer.FileTransferTask

/**
 * 合并上传记录列表。
 */
class RecordTaskMerger {
    suspend operator fun invoke(persisted: List<FileTransferTask>, state: CloudDriveFileTransferRepository.UploadRepositoryState): List<FileTransferTask> {
        return state.records.map { it.task } + persisted
    }
}
