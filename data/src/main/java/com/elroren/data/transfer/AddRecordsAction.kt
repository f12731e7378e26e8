/*
 * Commits new upload records against an expected generation and waits for them to persist. It then
 * schedules a background batch preparation under the committed generation and finally sets the
 * caller's flag, so the flag is true only if every earlier step returned without throwing.
 */
package com.elroren.data.transfer

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy

/**
 * 提交新上传记录并触发后台调和。
 * SRP：负责记录的持久化与后台任务排期。
 */
class AddRecordsAction(
    private val repository: CloudDriveFileTransferRepository,
    private val taskIds: List<String>,
    private val records: List<CloudDriveFileTransferRepository.UploadRecord>,
    private val expectedGeneration: Long,
    private val committedRecords: kotlin.jvm.internal.Ref.BooleanRef,
    private val location: DriveLocation,
    private val conflictStrategy: DriveUploadConflictStrategy,
) {
    /**
     * 提交记录并排期后台调和。
     * 成功后标记提交标志。
     */
    suspend fun run() {
        val committed = repository.addRecords(records, expectedGeneration)
        try {
            repository.persistAndAwait(committed)
        } catch (error: Throwable) {
            repository.rollbackAddedRecords(taskIds.toSet())
            throw error
        }
        // Preparation is queued under the generation returned by the commit, not the expected one
        // passed in.
        repository.launchPreparation(
            committed.generation,
            PrepareBatchAction(
                repository,
                taskIds,
                location,
                records,
                conflictStrategy,
                committed,
            )::run,
        )
        committedRecords.element = true
    }
}
