/*
 * Adds a preparation step in front of another FileTransferRepository, for downloads whose URL
 * comes from a suspend call. Each preparation sits in a state flow keyed by task id, with the task
 * shown to callers, the prepare function and the coroutine running it. In the merged task list, a
 * preparation's task hides any delegate task with the same id. On success the download passes to
 * the delegate and the entry is removed; on failure it stays as Failed for retry. Each write
 * checks the entry's Job, so a replaced run never overwrites a newer one.
 */
package com.elroren.data.transfer

import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.PreparedFileDownload
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * currentTimeMillis sets updatedAtMillis on every task change made here; failureReporter may be
 * null.
 */
class PreparingFileTransferRepository(
    private val delegate: FileTransferRepository,
    private val scope: CoroutineScope,
    private val currentTimeMillis: () -> Long,
    private val failureReporter: FileTransferFailureReporter? = null,
) : FileTransferRepository {
    /**
     * prepare is kept so a retry can run it again, and job marks which run owns the entry.
     */
    data class Preparation(
        val task: FileTransferTask,
        val prepare: suspend () -> Result<PreparedFileDownload>,
        val job: Job,
    )

    /**
     * Holds at most one preparation per id, because adding one with an existing id replaces the
     * old entry.
     */
    private val preparations = MutableStateFlow<Map<String, Preparation>>(emptyMap())

    override val tasks: StateFlow<List<FileTransferTask>> =
        object : StateFlow<List<FileTransferTask>> {
            override val value: List<FileTransferTask>
                get() {
                    // Reads one snapshot, so the filter below and the task list come from the same
                    // map.
                    val pending = preparations.value
                    // Preparation tasks come first, then delegate tasks not being prepared: with
                    // pending {a} and delegate [a, b], the result is [prepared a, delegate b].
                    return pending.values.map(Preparation::task) +
                        delegate.tasks.value.filterNot { it.id in pending }
                }

            override val replayCache: List<List<FileTransferTask>>
                get() = listOf(value)

            override suspend fun collect(collector: FlowCollector<List<FileTransferTask>>): Nothing {
                // Either source changing recomputes value, and distinctUntilChanged drops lists
                // equal to the last one emitted.
                preparations
                    .combine(delegate.tasks) { _, _ -> value }
                    .distinctUntilChanged()
                    .collect(collector)
                // A StateFlow must never complete normally.
                throw CancellationException("File preparation updates completed")
            }
        }

    override fun addPreparedDownloadTask(
        id: String,
        name: String,
        prepare: suspend () -> Result<PreparedFileDownload>,
    ) {
        // A blank id throws IllegalArgumentException before any job exists.
        require(id.isNotBlank()) { "文件导出缺少任务 ID" }
        var run: Job? = null
        // The job is lazy so that run is set before the body reads it, which makes requireNotNull
        // hold once start is called below.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            prepareDownload(id, requireNotNull(run), prepare)
        }
        run = job
        val preparation = Preparation(
            task = FileTransferTask(
                id = id,
                name = name,
                sizeText = "",
                progress = 0f,
                status = FileTransferStatus.Pending,
                updatedAtMillis = currentTimeMillis(),
            ),
            prepare = prepare,
            job = job,
        )
        // getAndUpdate returns the old map, so any earlier run for this id is cancelled only after
        // the new entry replaces it; its cancellation handler then finds itself no longer current
        // and writes nothing.
        preparations.getAndUpdate { it + (id to preparation) }[id]?.job?.cancel()
        // The job starts only after it is registered, so isCurrent is true inside prepareDownload.
        job.start()
    }

    override fun retryTask(id: String) {
        // Ids with no preparation go to the delegate; a preparation still Pending is left alone.
        when (val preparation = preparations.value[id]) {
            null -> delegate.retryTask(id)
            else -> if (
                preparation.task.status == FileTransferStatus.Failed ||
                preparation.task.status == FileTransferStatus.Cancelled
            ) {
                // Runs the same prepare again under a new job, which replaces this entry.
                addPreparedDownloadTask(id, preparation.task.name, preparation.prepare)
            }
        }
    }

    override fun cancelTask(id: String): Result<Unit> {
        val preparation = preparations.value[id]
            ?: return delegate.cancelTask(id)
        // The entry stays in the map as Cancelled, so retryTask and clearFailed can still act on
        // it.
        updateIfCurrent(id, preparation.job) {
            it.copy(status = FileTransferStatus.Cancelled, )
        }
        preparation.job.cancel()
        return Result.success(Unit)
    }

    override fun clearFailed() {
        // Removes Failed and Cancelled entries in one atomic step, and the filter below selects
        // exactly those entries from the returned old map.
        val snapshot = preparations.getAndUpdate { map ->
            map.filterValues {
                it.task.status != FileTransferStatus.Failed &&
                    it.task.status != FileTransferStatus.Cancelled
            }
        }
        snapshot.values
            .filter {
                it.task.status == FileTransferStatus.Failed ||
                    it.task.status == FileTransferStatus.Cancelled
            }
            .forEach { it.job.cancel() }
        delegate.clearFailed()
    }

    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> {
        return delegate.addUploadTasks(location, files, conflictStrategy)
    }

    /**
     * Pause and resume are passed to the delegate only and do not touch the preparations held
     * here.
     */
    override fun pauseTask(id: String) {
        delegate.pauseTask(id)
    }

    override fun resumeTask(id: String) {
        delegate.resumeTask(id)
    }

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String,
    ) {
        delegate.addArchiveDownloadTask(
            id = id,
            name = name,
            createArchiveJob = createArchiveJob,
            getArchiveStatus = getArchiveStatus,
            sizeText = sizeText,
        )
    }

    override fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String,
        mimeType: String,
    ) {
        delegate.addCompletedDownloadTask(id, name, localUri, sizeText, mimeType)
    }

    override fun addDownloadTask(
        id: String,
        name: String,
        fileUrl: String,
        sizeText: String,
    ) {
        delegate.addDownloadTask(id, name, fileUrl, sizeText)
    }

    override fun clearCompleted() {
        delegate.clearCompleted()
    }

    private suspend fun prepareDownload(
        id: String,
        job: Job,
        prepare: suspend () -> Result<PreparedFileDownload>,
    ) {
        try {
            // getOrThrow rethrows the failure, which reaches the Failed branch unless it is a
            // CancellationException.
            val prepared = prepare().getOrThrow()
            // Catches a cancellation that arrived while prepare was finishing.
            coroutineContext.ensureActive()
            // A run that has been replaced returns without doing anything.
            if (!isCurrent(id, job)) return
            // A blank URL throws IllegalArgumentException and the task becomes Failed.
            require(prepared.url.isNotBlank()) { "未获取到导出文件地址" }
            delegate.addDownloadTask(id, prepared.name, prepared.url)
            // Until this removal, the preparation task hides the delegate task that was just added
            // under the same id.
            preparations.update { map ->
                if (map[id]?.job === job) map - id else map
            }
        } catch (error: CancellationException) {
            // The task is marked Cancelled only if this run still owns the entry, and the error is
            // rethrown so the coroutine ends as cancelled.
            updateIfCurrent(id, job) {
                it.copy(status = FileTransferStatus.Cancelled, )
            }
            throw error
        } catch (error: Throwable) {
            // Failures of a replaced run are neither reported nor recorded.
            if (!isCurrent(id, job)) return
            failureReporter.reportSafely(id, error)
            updateIfCurrent(id, job) {
                it.copy(
                    status = FileTransferStatus.Failed,
                    errorMessage = "文件生成失败，请重试",
                )
            }
        }
    }

    /**
     * Compares by reference, because the Job instance identifies one run.
     */
    private fun isCurrent(id: String, job: Job): Boolean =
        preparations.value[id]?.job === job

    private fun updateIfCurrent(
        id: String,
        job: Job,
        transform: (FileTransferTask) -> FileTransferTask,
    ) {
        // Does nothing if the entry is gone or owned by another job, and refreshes updatedAtMillis
        // on each change it applies.
        preparations.update { map ->
            val preparation = map[id]
            if (preparation == null || preparation.job !== job) return@update map
            map + (id to preparation.copy(
                task = transform(preparation.task).copy(updatedAtMillis = currentTimeMillis()),
            ))
        }
    }

    suspend fun resetForAccountSwitch() {
        // Clearing the map first means no run is current any more, so their cancellation handlers
        // write nothing back.
        val active = preparations.getAndUpdate { emptyMap() }.values
        active.forEach { it.job.cancel() }
        // Joins after cancelling all jobs, so every run has finished before this returns.
        active.forEach { it.job.join() }
    }
}
