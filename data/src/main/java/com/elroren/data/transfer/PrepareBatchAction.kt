/*
 * Runs as the background job that the record commit schedules. It takes each record's task name,
 * in record order, and asks the repository to prepare a batch for the task ids, location and
 * conflict strategy.
 */
package com.elroren.data.transfer

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy

/**
 * 后台为批量上传的文件名准备批次。
 */
class PrepareBatchAction(
    private val repository: CloudDriveFileTransferRepository,
    private val taskIds: List<String>,
    private val location: DriveLocation,
    private val records: List<CloudDriveFileTransferRepository.UploadRecord>,
    private val conflictStrategy: DriveUploadConflictStrategy,
    private val committed: CloudDriveFileTransferRepository.UploadRepositoryState,
) {
    /**
     * 准备批量上传。
     * 提取各记录的文件名并交给仓库准备批次。
     */
    suspend fun run() {
        val fileNames = records.map { it.task.name }
        repository.prepareBatch(
            taskIds,
            location,
            fileNames,
            conflictStrategy,
            committed.generation,
        )
    }
}
