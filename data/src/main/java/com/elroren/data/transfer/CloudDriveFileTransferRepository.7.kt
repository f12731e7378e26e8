package com.elroren.data.transfer

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CloudDriveFileTransferRepository(
    private val currentTimeMillis: () -> Long,
    private val formatBytes: (Long) -> String,
) : FileTransferRepository {
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val state = MutableStateFlow(UploadRepositoryState())

    private class UploadRun(
        val job: Job,
    ) {
        val progress = MutableStateFlow(ProgressSample())
    }

    private fun removeRecords(predicate: (UploadRecord) -> Boolean) {
        while (true) {
            val current = state.value
            val records = current.records.filter(predicate)
            val recordIds = records.map(UploadRecord::id).toSet()
            if (recordIds.isEmpty()) return
            val removedRecords = current.records.filter { record -> record.id in recordIds }
            // Blank staged names are skipped, so records with no staged file add nothing to the
            // retention set.
            val stagedNames = removedRecords
                .mapNotNull { record -> record.stagedName.takeIf(String::isNotBlank) }
                .toSet()
            val next = current.copy(
                records = current.records.filterNot(predicate),
                retainedManagedStageNames = current.retainedManagedStageNames + stagedNames,
                revision = current.revision + 1L,
            )
            // A failed compare means another writer changed the state, so the filter runs again on
            // the fresh value.
            if (state.compareAndSet(current, next)) {
                // Staged files are only deleted once the removal has been persisted.
                repositoryScope.launch {
                    if (runCatching { persistAndAwait(next) }.isFailure) return@launch
                    releaseManagedStageRetentions(stagedNames)
                    removedRecords.forEach { record -> deleteStagedFile(record) }
                    runCatching { reconcileManagedStageFiles() }
                }
                return
            }
        }
    }

    private fun updateProgress(
        id: String,
        run: UploadRun,
        generation: Long,
        uploadedBytes: Long,
        totalBytes: Long,
    ) {
        // A total of zero or less gives no progress update at all.
        val total = totalBytes.takeIf { it > 0L } ?: return
        val bytes = uploadedBytes.coerceIn(0L, total)
        // Progress is capped at 99, so this path never marks a task done. For example, 512 of 1024
        // bytes gives 50.
        val progress = (bytes * 100f / total).coerceIn(0f, 99f)
        val now = currentTimeMillis()
        val previous = run.progress.value
        // A clock that steps backwards gives zero elapsed time here, not a negative value.
        val elapsedMillis = (now - previous.timeMillis).coerceAtLeast(0L)
        // The speed and the sample are only refreshed after at least 250 ms. For example, 500_000
        // bytes in 500 ms gives 1_000_000 bytes per second. Between refreshes the last speed text
        // is kept.
        val speedText = if (elapsedMillis < 250L) null else {
            val bytesPerSecond =
                (bytes - previous.bytes).coerceAtLeast(0L) * 1_000L / elapsedMillis.coerceAtLeast(1L)
            run.progress.value = ProgressSample(bytes = bytes, timeMillis = now)
            "${formatBytes(bytesPerSecond)}/s"
        }
        // Progress ticks are not persisted; only the in-memory state changes.
        updateRecordIfCurrent(id, run, generation, persist = false) { record ->
            record.copy(
                task = record.task.copy(
                    progress = progress,
                    status = FileTransferStatus.Uploading,
                    speedText = speedText ?: record.task.speedText,
                ),
            )
        }
    }

    private fun updateRecordIfCurrent(
        id: String,
        run: UploadRun,
        generation: Long,
        finishRun: Boolean = false,
        persist: Boolean = true,
        transform: (UploadRecord) -> UploadRecord,
    ): UploadRepositoryState? {
        while (true) {
            val current = state.value
            // Comparing by identity stops a replaced or finished run from writing into its record,
            // and so does a change of generation.
            if (current.closed || current.generation != generation || current.activeRuns[id] !== run) return null
            val records = current.records.map { record ->
                if (record.id == id) transform(record) else record
            }
            // A transform that changes nothing returns null without bumping the revision or
            // persisting.
            if (records == current.records) return null
            val next = current.copy(
                records = records,
                activeRuns = if (finishRun) current.activeRuns - id else current.activeRuns,
                revision = current.revision + 1L,
            )
            if (state.compareAndSet(current, next)) {
                if (persist) signalPersistence(next)
                return next
            }
        }
    }

    private fun updateRecord(id: String, transform: (UploadRecord) -> UploadRecord) {
        while (true) {
            val current = state.value
            if (current.closed) return
            val records = current.records.map { record ->
                if (record.id == id) transform(record) else record
            }
            if (records == current.records) return
            val next = current.copy(records = records, revision = current.revision + 1L)
            if (state.compareAndSet(current, next)) {
                signalPersistence(next)
                return
            }
        }
    }

    /**
     * Only Pending tasks are failed, and a task is resumable only when it has a staged file.
     */
    private fun failTasks(ids: List<String>, generation: Long, message: String) {
        val idSet = ids.toSet()
        while (true) {
            val current = state.value
            if (current.closed || current.generation != generation) return
            val records = current.records.map { record ->
                if (record.id in idSet && record.task.status == FileTransferStatus.Pending) {
                    record.copy(
                        task = record.task.copy(
                            status = FileTransferStatus.Failed,
                            speedText = "",
                            errorMessage = message,
                            resumable = !record.stagedName.isNullOrBlank(),
                        ),
                    )
                } else {
                    record
                }
            }
            if (records == current.records) return
            val next = current.copy(records = records, revision = current.revision + 1L)
            if (state.compareAndSet(current, next)) {
                signalPersistence(next)
                return
            }
        }
    }

    private fun finishRun(id: String, run: UploadRun) {
        while (true) {
            val current = state.value
            // Only the run that still owns the id is removed, so a newer run for the same id is
            // kept.
            if (current.activeRuns[id] !== run) return
            if (state.compareAndSet(current, current.copy(activeRuns = current.activeRuns - id))) return
        }
    }

    private fun launchPreparation(
        generation: Long,
        block: suspend () -> Unit,
    ) {
        // The job removes itself from the preparation set once the block has ended.
        lateinit var job: Job
        // Started lazily so the job can't finish and call finishPreparation before it is in the
        // preparation set; an eager start could leave a finished job stuck there.
        job = repositoryScope.launch(start = CoroutineStart.LAZY) {
            try {
                block()
            } finally {
                finishPreparation(job)
            }
        }
        // A rejected job was never started, so the block never runs, and cancelling it only
        // discards it.
        while (true) {
            val current = state.value
            if (current.closed || current.generation != generation || !current.initialized) {
                job.cancel()
                return
            }
            if (state.compareAndSet(
                    current,
                    current.copy(preparationRuns = current.preparationRuns + job),
                )
            ) {
                job.start()
                return
            }
        }
    }

    private fun finishPreparation(job: Job) {
        while (true) {
            val current = state.value
            if (job !in current.preparationRuns) return
            if (state.compareAndSet(
                    current,
                    current.copy(preparationRuns = current.preparationRuns - job),
                )
            ) {
                return
            }
        }
    }

    private fun failRun(
        id: String,
        run: UploadRun,
        generation: Long,
        message: String,
    ) {
        updateRecordIfCurrent(id, run, generation, finishRun = true) { record ->
            record.copy(
                task = record.task.copy(
                    status = FileTransferStatus.Failed,
                    speedText = "",
                    errorMessage = message,
                    resumable = !record.stagedName.isNullOrBlank(),
                ),
            )
        }
    }
}
