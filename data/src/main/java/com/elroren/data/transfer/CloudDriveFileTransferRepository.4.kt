package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
) : FileTransferRepository {

    /**
     * SupervisorJob keeps one failing upload from cancelling the others.
     */
    private val repositoryScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val state = MutableStateFlow(UploadRepositoryState())

    // Returns the record only while the given run is still the active one for this generation.
    private fun currentRecord(
        taskId: String,
        run: UploadRun,
        generation: Long,
    ): UploadRecord? {
        val snapshot = state.value
        val record = snapshot.records.firstOrNull { it.id == taskId }
        return if (record != null &&
            !snapshot.closed &&
            snapshot.generation == generation &&
            snapshot.activeRuns[taskId] === run
        ) {
            record
        } else {
            null
        }
    }

    override fun cancelTask(id: String): Result<Unit> {
        // Ids unknown to the upload records belong to the download repository.
        if (state.value.records.none { it.id == id }) {
            return downloadRepository.cancelTask(id)
        }
        while (true) {
            val snapshot = state.value
            val record = snapshot.records.firstOrNull { it.id == id }
                ?: return Result.failure(IllegalArgumentException("传输任务不存在"))
            if (record.task.status != FileTransferStatus.Pending &&
                record.task.status != FileTransferStatus.Uploading
            ) {
                return Result.failure(IllegalStateException("当前上传任务无法取消"))
            }
            val nextRecords = snapshot.records.map {
                if (it.id == id) {
                    it.copy(
                        task = it.task.copy(
                            status = FileTransferStatus.Cancelled,
                            progress = "",
                            error = "已取消",
                        ),
                    )
                } else {
                    it
                }
            }
            val next = snapshot.copy(
                records = nextRecords,
                activeRuns = snapshot.activeRuns - id,
                revision = snapshot.revision + 1L,
            )
            // The job is cancelled only by the caller whose compareAndSet won, taken from the
            // snapshot it replaced, so a run is cancelled at most once through this path.
            if (state.compareAndSet(snapshot, next)) {
                snapshot.activeRuns[id]?.job?.cancel()
                signalPersistence(next)
                return Result.success(Unit)
            }
        }
    }

    override fun retryTask(id: String) {
        val record = state.value.records.firstOrNull { it.id == id }
        if (record == null) {
            downloadRepository.retryTask(id)
            return
        }
        if (record.task.status != FileTransferStatus.Failed &&
            record.task.status != FileTransferStatus.Cancelled
        ) return
        if (record.stagedName.isBlank() || !record.task.retryAvailable) return
        updateRecord(id) {
            it.copy(
                task = it.task.copy(
                    progress = "",
                    error = "",
                ),
                attempt = it.attempt + 1,
                latestSample = null,
            )
        }
        // The generation is read after the attempt update, so the work is discarded if the
        // repository is reset before it runs.
        val generation = state.value.generation
        launchPreparation(generation) {
            retryUpload(id, generation)
        }
    }

    private suspend fun retryUpload(
        taskId: String,
        generation: Long,
    ) {
        val record = state.value.records.firstOrNull { it.id == taskId } ?: return
        uploadGateway.prepareUploadNames(
            location = record.location,
            fileNames = listOf(record.task.name),
            conflictStrategy = record.conflictStrategy,
        ).onSuccess { preparedNames ->
            val preparedName = preparedNames.singleOrNull()
            // Exactly one name is expected for one file; an empty or longer result fails the task.
            if (preparedName == null) {
                failTasks(listOf(taskId), generation, "上传文件准备结果不完整")
            } else {
                updatePreparedName(taskId, preparedName, generation)
                startUpload(taskId, generation)
            }
        }.onFailure { cause ->
            if (cause is CancellationException) throw cause
            failTasks(listOf(taskId), generation, cause.message ?: "上传准备失败")
        }
    }

    private fun updatePreparedName(
        taskId: String,
        preparedName: String,
        generation: Long,
    ) {
        while (true) {
            val snapshot = state.value
            if (snapshot.closed || snapshot.generation != generation) return
            val record = snapshot.records.firstOrNull { it.id == taskId } ?: return
            // The name is replaced only while the task is still Pending.
            if (record.task.status != FileTransferStatus.Pending) return
            val next = snapshot.copy(
                records = snapshot.records.map {
                    if (it.id == taskId) {
                        it.copy(task = it.task.copy(name = preparedName))
                    } else {
                        it
                    }
                },
                revision = snapshot.revision + 1L,
            )
            if (state.compareAndSet(snapshot, next)) {
                signalPersistence(next)
                return
            }
        }
    }

    private fun startUpload(
        taskId: String,
        generation: Long,
    ) {
        var run: UploadRun? = null
        // Started lazily so the job only runs once it is registered as the active run.
        val job = repositoryScope.launch(start = CoroutineStart.LAZY) {
            // run is assigned before start() can be called, so requireNotNull holds once the job
            // body runs; the body compares this exact instance against activeRuns.
            executeUpload(taskId, requireNotNull(run), generation)
        }
        run = UploadRun(job)
        while (true) {
            val snapshot = state.value
            val record = snapshot.records.firstOrNull { it.id == taskId }
            // The job is dropped unstarted if the scope is closed, the generation changed, another
            // run already owns this task, or the task is no longer Pending.
            if (snapshot.closed || snapshot.generation != generation ||
                snapshot.activeRuns[taskId] != null ||
                record?.task?.status != FileTransferStatus.Pending
            ) {
                job.cancel()
                return
            }
            // Only activeRuns changes here, so revision is not bumped and persistence is not
            // signalled.
            val active = snapshot.activeRuns + (taskId to run)
            val next = snapshot.copy(
                activeRuns = active,
            )
            if (state.compareAndSet(snapshot, next)) {
                job.start()
                return
            }
        }
    }

    class UploadRun(val job: Job) {
        val progress = MutableStateFlow(ProgressSample())
    }
}
