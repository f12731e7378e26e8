package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.runtime.file.CozeFileService

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
    private val fileService: CozeFileService,
    private val currentTimeMillis: () -> Long,
    private val repositoryJob: CompletableJob,
    private val state: MutableStateFlow<UploadRepositoryState>,
    private val persistenceSignals: Channel<PersistenceRequest>,
    private val accountMutex: Mutex,
    private val persistenceWorker: Job,
) : FileTransferRepository {

    class UploadRun(val job: Job) {
        val progress = MutableStateFlow(ProgressSample())
    }

    /**
     * Holding accountMutex keeps two account switches from interleaving. A closed repository is
     * left unchanged.
     */
    suspend fun resetForAccountSwitch() = accountMutex.withLock {
        var snapshot: UploadRepositoryState
        var next: UploadRepositoryState
        // Generation is bumped before any cancelling, so calls still carrying the old generation
        // fail their checks and add no new work.
        while (true) {
            snapshot = state.value
            if (snapshot.closed) return@withLock
            next = UploadRepositoryState(
                initialized = false,
                generation = snapshot.generation + 1,
                revision = snapshot.revision + 1,
            )
            if (state.compareAndSet(snapshot, next)) break
        }
        // Runs come from the pre-reset snapshot, because next holds none of them.
        snapshot.stagingRuns.keys.forEach(fileService::cancelStageFile)
        for (job in snapshot.preparationRuns) {
            // cancelAndJoin waits for each job to end, so staged files are deleted only after no
            // run can still touch them.
            job.cancelAndJoin()
        }
        for (run in snapshot.activeRuns.values) {
            run.job.cancelAndJoin()
        }
        for (record in snapshot.records) {
            deleteStagedFile(record)
        }
        reconcileManagedStageFiles()
        try {
            persistAndAwait(next)
        } finally {
            markResetFinished(next.generation)
        }
    }

    internal suspend fun awaitPersistenceIdle() {
        persistAndAwait(state.value)
    }

    private fun addRecords(
        records: List<UploadRecord>,
        expectedGeneration: Long,
    ): UploadRepositoryState {
        while (true) {
            val snapshot = state.value
            check(!snapshot.closed) { "传输能力已关闭" }
            check(
                snapshot.initialized &&
                    snapshot.generation == expectedGeneration,
            ) { "账号已切换，请重新选择文件" }
            check(snapshot.initializationError == null) {
                snapshot.initializationError.orEmpty()
            }
            check(snapshot.persistenceError == null) {
                snapshot.persistenceError.orEmpty()
            }
            // A record whose id is added again replaces the existing one. Added records go ahead
            // of the retained ones.
            val retainedRecords = snapshot.records.filterNot { existing ->
                records.any { added -> added.id == existing.id }
            }
            val next = snapshot.copy(records = records + retainedRecords, revision = snapshot.revision + 1)
            if (state.compareAndSet(snapshot, next)) return next
        }
    }

    private fun rollbackAddedRecords(ids: Set<String>) {
        var next: UploadRepositoryState
        while (true) {
            val snapshot = state.value
            next = snapshot.copy(
                records = snapshot.records.filterNot { it.id in ids },
                activeRuns = snapshot.activeRuns - ids,
                revision = snapshot.revision + 1,
            )
            if (state.compareAndSet(snapshot, next)) break
        }
        signalPersistence(next)
    }

    private suspend fun prepareBatch(
        taskIds: List<String>,
        location: DriveLocation,
        fileNames: List<String>,
        conflictStrategy: DriveUploadConflictStrategy,
        generation: Long,
    ) {
        // Cancellation is rethrown rather than recorded as a failed task.
        val prepared = uploadGateway.prepareUploadNames(
            parent = location,
            fileNames = fileNames,
            conflictStrategy = conflictStrategy,
        ).getOrElse { error: Throwable ->
            if (error is CancellationException) throw error
            failTasks(taskIds, generation, error.message ?: "上传准备失败")
            return
        }
        // Names are paired with tasks by position, so a count mismatch fails the whole batch
        // instead of pairing names with the wrong tasks.
        if (prepared.size != taskIds.size) {
            failTasks(taskIds, generation, "上传文件准备结果不完整")
            return
        }
        taskIds.zip(prepared).forEach { (taskId, finalName) ->
            updatePreparedName(taskId, finalName, generation)
            startUpload(taskId, generation)
        }
    }

    // Marks the record's task as uploading before the transfer starts.
    private fun uploadingRecord(record: UploadRecord): UploadRecord = record.copy(
        task = record.task.copy(
            status = FileTransferStatus.Uploading,
            statusText = "上传中",
        ),
    )

    // Resets a task so that it is queued for upload again.
    private fun retryTaskRecord(
        record: UploadRecord,
    ): UploadRecord = record.copy(
        task = record.task.copy(
            status = FileTransferStatus.Pending,
            progress = 0f,
            cancellable = true,
            statusText = "等待上传",
            detailText = "",
            errorMessage = "",
            updatedAt = currentTimeMillis(),
            uploadedBytes = 0,
        ),
    )

    override fun clearCompleted() {
        removeRecords { it.task.status == FileTransferStatus.Completed }
        downloadRepository.clearCompleted()
    }

    override fun clearFailed() {
        removeRecords {
            // Cancelled tasks are cleared together with failed ones.
            it.task.status == FileTransferStatus.Failed ||
                it.task.status == FileTransferStatus.Cancelled
        }
        downloadRepository.clearFailed()
    }

    fun close() {
        var snapshot: UploadRepositoryState
        while (true) {
            snapshot = state.value
            if (snapshot.closed) return
            val next = snapshot.copy(
                closed = true,
                activeRuns = emptyMap(),
                stagingRuns = emptyMap(),
                preparationRuns = emptySet(),
            )
            if (state.compareAndSet(snapshot, next)) break
        }
        // Cancel the runs held by the state as it was before closing.
        snapshot.stagingRuns.values.distinct().forEach { it.cancel() }
        snapshot.preparationRuns.forEach { it.cancel() }
        snapshot.activeRuns.values.forEach { it.job.cancel() }
        // Only an initialized state is persisted. trySend does not suspend, and the last snapshot
        // is queued before the channel closes.
        if (snapshot.initialized) {
            persistenceSignals.trySend(
                PersistenceRequest(
                    records = snapshot.records,
                    revision = snapshot.revision,
                ),
            )
        }
        persistenceSignals.close()
        repositoryJob.cancel()
    }

    internal suspend fun awaitPersistenceDrain() {
        // This joins the worker job itself, so it returns only once that job has ended.
        persistenceWorker.join()
    }
}
