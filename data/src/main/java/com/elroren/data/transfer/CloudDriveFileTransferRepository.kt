/*
 * Keeps upload transfer records in one MutableStateFlow holding an immutable
 * UploadRepositoryState, changed only through compare-and-set retry loops, and merges them with
 * the delegated download repository's tasks into the exposed task list. Adding uploads copies each
 * source file into a managed stage namespace, commits the records, and prepares final names in a
 * preparation job. It then starts one upload job per task, whose progress and outcome are written
 * back only while that run is still the active one for the current generation. Record changes are
 * sent as snapshots to an unlimited channel that a single worker writes to the key-value store as
 * JSON, with retries. A generation counter, raised on account reset, and a closed flag make stale
 * jobs drop their writes, while staged files are kept or removed through reconcile calls under a
 * mutex.
 */
package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.withLock
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.PreparedFileDownload
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeReconcileManagedFilesRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeStageFileRequest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.cancelAndJoin
import com.elroren.runtime.file.CozeManagedFileRef
import kotlinx.coroutines.CompletableDeferred
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.transfer.FileTransferType

// Upload side of the file transfer repository, combined with the tasks of a separate
// download repository. Holds the file, storage, time, dispatch, persistence and state
// collaborators the upload work relies on.
class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
    internal val fileService: CozeFileService,
    private val store: CozeKeyValueStore,
    private val currentTimeText: () -> String,
    private val currentTimeMillis: () -> Long,
    private val formatTime: (Long) -> String,
    private val formatBytes: (Long) -> String,
    private val fileIoDispatcher: CoroutineDispatcher,
    private val stagedFileCleanupReporter: StagedFileCleanupReporter,
) : FileTransferRepository {
    /**
     * Supervisor without a parent, so one failing child does not cancel its siblings or the
     * persistence worker. It is cancelled only from close(), after the worker has ended.
     */
    private val repositoryJob = SupervisorJob()

    /**
     * Jobs launched here run on the main dispatcher; file work is moved to fileIoDispatcher with
     * withContext.
     */
    private val repositoryScope = CoroutineScope(repositoryJob + Dispatchers.Main)

    /**
     * Single source of truth for records and run bookkeeping. Each writer reads value, builds a
     * copy and retries compareAndSet until it wins, so concurrent writers never overwrite each
     * other. revision grows by one for each record change.
     */
    private val state = MutableStateFlow(UploadRepositoryState())

    /**
     * Unlimited, so every request is kept in order and each awaited completion is reached.
     */
    private val persistenceSignals = Channel<PersistenceRequest>(Channel.UNLIMITED)

    /**
     * Serializes store writes, so only one persistUploadDelta, retry delays included, runs at a
     * time.
     */
    private val persistenceMutex = Mutex()

    /**
     * Makes resetForAccountSwitch calls run one after another, so a second reset waits until the
     * first has cancelled its jobs and persisted.
     */
    private val accountMutex = Mutex()

    // 保护托管暂存文件的对账与暂存任务的登记、注销。
    private val managedStageMutex = Mutex()

    /**
     * Sole consumer of persistenceSignals, so requests are written in the order they were sent.
     * The loop ends once close() has closed the channel and the queued requests are drained.
     */
    private val persistenceWorker = repositoryScope.launch {
        for (request in persistenceSignals) {
            persistUploadDelta(request)
        }
    }

    /**
     * Seed for nextTaskId. At construction the state has no records, so this is the download
     * repository's current task count: with 3 download tasks the first upload id ends in "-4".
     */
    private val sequence = MutableStateFlow(state.value.records.size.toLong() + downloadRepository.tasks.value.size)

    /**
     * Holds a value until the combine started in init emits, and has the same content as that
     * first merged list.
     */
    private val combinedTasks = MutableStateFlow(state.value.records.map { it.task } + downloadRepository.tasks.value)

    override val tasks: StateFlow<List<FileTransferTask>> = combinedTasks

    private companion object {
        /**
         * Key under which the records are stored as one JSON array string.
         */
        const val STORE_KEY = "cloud_drive_upload_transfer_tasks"
        const val SPEED_SAMPLE_MILLIS = 250L
        /**
         * Waits between attempts: 50 ms after the first failure, 200 ms after the second, and none
         * after the third, because getOrNull(2) is null.
         */
        val PERSISTENCE_RETRY_DELAYS_MILLIS = longArrayOf(50L, 200L)
        const val PERSISTENCE_RETRY_COUNT = 3
    }

    init {
        // UNDISPATCHED begins collecting on the constructing thread right away, so combinedTasks
        // follows both sources from construction on.
        repositoryScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // An emission from either source recomputes the list through one merger instance and
            // publishes the result.
            combine(
                downloadRepository.tasks,
                state,
                RecordTaskMerger()::invoke,
            ).collect(combinedTasks::emit)
        }

        // Captured before loading, so that a reset during the load makes the restored records be
        // dropped instead of being mixed into the new generation.
        val initialGeneration = state.value.generation
        repositoryScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Stored records are parsed, interrupted uploads become Failed, and the stage
            // namespace is reconciled while the staged files of records that may still be retried
            // are kept.
            val restoredTasks = try {
                // A missing or malformed value gives no records, so a first start just becomes
                // initialized.
                loadRecords(store.getString("cloud_drive_upload_transfer_tasks"))
                    .map { it.afterProcessRestart() }
                    .also { tasks ->
                        reconcileManagedStageFiles(
                            additionalRetainedNames = tasks
                                .filterNot { it.canDiscardStagedFileAfterRestart() }
                                .mapNotNull { task ->
                                    task.stagedName.takeIf(String::isNotBlank)
                                }
                                .toSet(),
                        )
                    }
                    // Records whose staged file may be discarded keep no staged name.
                    .map { task ->
                        if (task.canDiscardStagedFileAfterRestart()) {
                            // Completed records were left out of the retained set, so they drop
                            // their staged name after the reconcile.
                            task.copy(stagedName = "")
                        } else {
                            task
                        }
                    }
            } catch (cause: Throwable) {
                // Cancellation is rethrown so the scope can end this coroutine. Any other failure
                // still marks the repository initialized, with an error that makes addRecords
                // reject new uploads.
                if (cause is CancellationException) {
                    throw cause
                }
                markInitializedWithError(
                    generation = initialGeneration,
                    message = cause.message ?: "读取传输记录失败",
                )
                return@launch
            }

            // Retries until the merge is applied or the state is closed or belongs to another
            // generation. Current records come first, and restored ones are appended only when
            // their id is absent, so a duplicate id keeps the in-memory copy.
            while (true) {
                val current = state.value
                if (current.closed || current.generation != initialGeneration) {
                    return@launch
                }
                val existingIds = current.records.mapTo(mutableSetOf(), UploadRecord::id)
                val merged = current.records + restoredTasks.filter { it.id !in existingIds }
                // revision is raised and a write is queued only when the merge added something;
                // otherwise the state only becomes initialized.
                val changed = merged != current.records
                val next = current.copy(
                    records = merged,
                    initialized = true,
                    revision = current.revision + if (changed) 1L else 0L,
                )
                if (state.compareAndSet(current, next)) {
                    // signalPersistence needs initialized, which next now has.
                    if (changed) signalPersistence(next)
                    return@launch
                }
            }
        }
    }

    /**
     * The order is: allocate ids, register staging, copy the files on the IO dispatcher, build
     * records, commit, unregister, then return the ids. Any failure before the commit deletes the
     * files already staged.
     */
    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> {
        // Empty input succeeds with no ids, without staging anything.
        if (files.isEmpty()) return Result.success(emptyList())
        // Captured before staging. addRecords rejects the batch if the generation has changed
        // since, or if the repository is closed or uninitialized.
        val expectedGeneration = state.value.generation
        val now = currentTimeMillis()
        // One id per file, all sharing this timestamp and differing in the sequence number, for
        // example "upload-1000-5" and "upload-1000-6".
        val taskIds = files.map { nextTaskId(now) }
        // Filled as each file is staged, so on failure only the files actually staged are deleted.
        val stagedFiles = mutableListOf<CozeManagedFileRef>()
        // Set once the records have been committed. From then on the staged files belong to
        // records and are not deleted on error.
        val committedRecords = Ref.BooleanRef()
        return try {
            // While staged, the files are registered to this call's job, so a reconcile keeps them.
            registerStaging(taskIds, expectedGeneration, checkNotNull(currentCoroutineContext()[Job]))
            try {
                // Files are staged one at a time and in order, so stagedFiles[index] lines up with
                // files[index] and taskIds[index].
                withContext(fileIoDispatcher) {
                    files.forEachIndexed { index, file ->
                        StageUploadedFile(taskIds, index, file, this@CloudDriveFileTransferRepository, stagedFiles)()
                    }
                }
                val records = files.mapIndexed { index, file ->
                    val sizeBytes = stagedFiles[index].sizeBytes ?: file.sizeBytes
                    // New records start Pending at 0 progress. The staged name is the task id plus
                    // ".stage", the same form currentRetainedManagedStageNames derives from
                    // stagingRuns.
                    UploadRecord(
                        task = FileTransferTask(
                            id = taskIds[index],
                            name = file.name,
                            sizeText = formatBytes(sizeBytes),
                            progress = 0f,
                            status = FileTransferStatus.Pending,
                            type = FileTransferType.Upload,
                            updatedAtMillis = now,
                            mimeType = file.mimeType.orEmpty(),
                            localUri = file.sourceUri.orEmpty(),
                        ),
                        location = location,
                        conflictStrategy = conflictStrategy,
                        mimeType = file.mimeType.orEmpty(),
                        sizeBytes = sizeBytes,
                        stagedName = "${taskIds[index]}.stage",
                    )
                }
                AddRecordsAction(
                    this,
                    taskIds,
                    records,
                    expectedGeneration,
                    committedRecords,
                    location,
                    conflictStrategy,
                ).run()
            } finally {
                // Once the records hold the staged names, the staging registration is dropped.
                withContext(NonCancellable) { UnregisterStagingAction(this@CloudDriveFileTransferRepository, taskIds).run() }
            }
            // Ids are returned only when staging and the commit step completed without throwing.
            Result.success(taskIds)
        } catch (error: Throwable) {
            // Files staged for records that were never committed are deleted.
            if (!committedRecords.element) {
                withContext(NonCancellable) { DeleteStagedFilesAction(stagedFiles, this@CloudDriveFileTransferRepository).run() }
            }
            // Cancellation propagates once the cleanup has run; every other error becomes a failed
            // Result.
            if (error is CancellationException) throw error
            Result.failure(error)
        }
    }

    /**
     * Sends the retained names, sorted, to the file service for the upload stage namespace. The
     * mutex keeps the computed set from racing with registerStaging and unregisterStaging.
     */
    internal suspend fun reconcileManagedStageFiles(
        additionalRetainedNames: Set<String> = emptySet(),
    ) {
        managedStageMutex.withLock {
            // Union of names from records, running staging, explicit retentions and the caller's
            // extra names.
            val retainedNames = currentRetainedManagedStageNames() + additionalRetainedNames
            // 对账涉及文件 IO，在文件 IO 调度器上执行。
            withContext(fileIoDispatcher) {
                fileService.reconcileManagedFiles(
                    CozeReconcileManagedFilesRequest(
                        CozeManagedFileNamespace.CloudDriveUploadStage,
                        retainedNames.sorted(),
                    ),
                )
            }
        }
    }

    /**
     * Runs under the reconcile mutex, so a reconcile sees either all of a batch's staging names or
     * none. error() inside update throws and leaves the state unchanged when the state is closed,
     * uninitialized, in another generation, or when an id is already staging.
     */
    private suspend fun registerStaging(
        taskIds: List<String>,
        expectedGeneration: Long,
        job: Job,
    ) {
        managedStageMutex.withLock {
            state.update { repositoryState ->
                if (
                    repositoryState.closed ||
                    !repositoryState.initialized ||
                    repositoryState.generation != expectedGeneration
                ) {
                    error("账号已切换，请重新选择文件")
                }
                if (taskIds.any { taskId -> taskId in repositoryState.stagingRuns }) {
                    error("上传暂存任务重复")
                }
                repositoryState.copy(
                    stagingRuns = repositoryState.stagingRuns + taskIds.associateWith { job },
                )
            }
        }
    }

    /**
     * Returns the same state when none of the ids is registered, so nothing is emitted.
     */
    internal suspend fun unregisterStaging(taskIds: Set<String>) {
        managedStageMutex.withLock {
            state.update { repositoryState ->
                if (taskIds.all { taskId -> taskId !in repositoryState.stagingRuns }) {
                    repositoryState
                } else {
                    repositoryState.copy(stagingRuns = repositoryState.stagingRuns - taskIds)
                }
            }
        }
    }

    /**
     * Download operations are forwarded unchanged to downloadRepository.
     */
    override fun addDownloadTask(
        id: String,
        name: String,
        fileUrl: String,
        sizeText: String,
    ) = downloadRepository.addDownloadTask(id, name, fileUrl, sizeText)

    override fun addPreparedDownloadTask(
        id: String,
        name: String,
        prepare: suspend () -> Result<PreparedFileDownload>,
    ) = downloadRepository.addPreparedDownloadTask(id, name, prepare)

    override fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String,
        mimeType: String,
    ) = downloadRepository.addCompletedDownloadTask(id, name, localUri, sizeText, mimeType)

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String,
    ) = downloadRepository.addArchiveDownloadTask(id, name, createArchiveJob, getArchiveStatus, sizeText)

    // Returns the record only while the given run is still the active one for this generation.
    private fun currentRecord(
        taskId: String,
        run: UploadRun,
        generation: Long,
    ): UploadRecord? {
        val snapshot = state.value
        val record = snapshot.records.firstOrNull { it.id == taskId }
        // Identity check, so an older run for the same id, for example one replaced by a retry, no
        // longer matches.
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

    /**
     * Ids that are not upload records go to the download repository. Only Pending or Uploading
     * uploads can be cancelled; other states return a failure.
     */
    override fun cancelTask(id: String): Result<Unit> {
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
            // The task becomes Cancelled and its active run is removed in the same swap, so later
            // progress from the old job is dropped by updateRecordIfCurrent.
            val nextRecords = snapshot.records.map {
                if (it.id == id) {
                    it.copy(
                        task = it.task.copy(
                            status = FileTransferStatus.Cancelled,
                            speedText = "",
                            errorMessage = "已取消",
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
            if (state.compareAndSet(snapshot, next)) {
                // The job is cancelled only after the swap won, using the run taken from the
                // replaced snapshot.
                snapshot.activeRuns[id]?.job?.cancel()
                signalPersistence(next)
                return Result.success(Unit)
            }
        }
    }

    /**
     * Only Failed or Cancelled uploads with a staged file and retryAvailable are retried; any
     * other upload returns silently.
     */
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
        // Resets the task to Pending first, because updatePreparedName and startUpload both accept
        // only Pending records.
        updateRecord(id) {
            it.copy(
                task = it.task.copy(
                    status = FileTransferStatus.Pending,
                    progress = 0f,
                    speedText = "",
                    errorMessage = "",
                ),
            )
        }
        // launchPreparation cancels the job without running it if the repository is closed,
        // uninitialized or in another generation.
        val generation = state.value.generation
        launchPreparation(generation) {
            retryUpload(id, generation)
        }
    }

    /**
     * Prepares the name again for this one file. A result with no name or with several names fails
     * the task.
     */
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
            // Zero or several names fail the task instead of guessing which one to use.
            if (preparedName == null) {
                failTasks(listOf(taskId), generation, "上传文件准备结果不完整")
            } else {
                updatePreparedName(taskId, preparedName, generation)
                startUpload(taskId, generation)
            }
        }.onFailure { cause ->
            if (cause is CancellationException) throw cause
            // Cancellation was rethrown above, so only real preparation failures reach this line.
            failTasks(listOf(taskId), generation, cause.message ?: "上传准备失败")
        }
    }

    /**
     * Renames only a Pending record in the same generation; a task cancelled or failed meanwhile
     * keeps its old name.
     */
    private fun updatePreparedName(
        taskId: String,
        preparedName: String,
        generation: Long,
    ) {
        while (true) {
            val snapshot = state.value
            if (snapshot.closed || snapshot.generation != generation) return
            val record = snapshot.records.firstOrNull { it.id == taskId } ?: return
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

    /**
     * The job is lazy, so run is assigned before the body reads it, and requireNotNull cannot
     * fail.
     */
    private fun startUpload(
        taskId: String,
        generation: Long,
    ) {
        var run: UploadRun? = null
        // Started lazily so the job only runs once it is registered as the active run.
        val job = repositoryScope.launch(start = CoroutineStart.LAZY) {
            executeUpload(taskId, requireNotNull(run), generation)
        }
        run = UploadRun(job)
        while (true) {
            val snapshot = state.value
            val record = snapshot.records.firstOrNull { it.id == taskId }
            // Refuses when the state is closed or in another generation, when a run is already
            // active for the id, or when the record is not Pending. The unstarted job is then
            // cancelled, so its body never runs.
            if (snapshot.closed || snapshot.generation != generation ||
                snapshot.activeRuns[taskId] != null ||
                record?.task?.status != FileTransferStatus.Pending
            ) {
                job.cancel()
                return
            }
            val active = snapshot.activeRuns + (taskId to run)
            val next = snapshot.copy(
                activeRuns = active,
            )
            if (state.compareAndSet(snapshot, next)) {
                // Started only after the swap, so executeUpload's currentRecord finds this exact
                // run.
                job.start()
                return
            }
        }
    }

    /**
     * The object's identity marks which run is current for a task id; progress holds the last
     * speed sample.
     */
    class UploadRun(val job: Job) {
        val progress = MutableStateFlow(ProgressSample())
    }

    override fun pauseTask(id: String) {
        // check throws IllegalStateException for upload ids; other ids go to the download
        // repository.
        check(state.value.records.none { it.id == id }) { "上传任务不支持暂停" }
        downloadRepository.pauseTask(id)
    }

    override fun resumeTask(id: String) {
        check(state.value.records.none { it.id == id }) { "上传任务不支持继续" }
        downloadRepository.resumeTask(id)
    }

    private suspend fun executeUpload(
        id: String,
        run: UploadRun,
        generation: Long,
    ) {
        try {
            // Returns quietly when the run was cancelled or replaced before it started.
            val record = currentRecord(id, run, generation) ?: return
            // A staged file that can no longer be prepared fails the task with its own message.
            val file =
                try {
                    stagedUploadFile(record)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    failRun(id, run, generation, "上传文件已失效，请重新选择")
                    return
                }
            // The first speed sample starts from 0 bytes at this moment.
            run.progress.value = ProgressSample(
                timeMillis = currentTimeMillis(),
            )
            updateRecordIfCurrent(
                id = id,
                run = run,
                generation = generation,
            ) { uploadingRecord(it) }
            // The callback may fire many times; each call updates the in-memory record without a
            // store write.
            val uploadResult =
                uploadGateway.uploadPreparedFile(record.location, file) { sentBytes, totalBytes ->
                    updateProgress(id, run, generation, sentBytes, totalBytes)
                }
            // Throws if the job was cancelled while the gateway was still working, so a late
            // success is not recorded on a cancelled task.
            coroutineContext.ensureActive()
            // A failed gateway result throws here and is turned into a Failed task with its
            // message by the generic catch.
            val uploaded = uploadResult.getOrThrow()
            val completionTime = currentTimeMillis()
            val completionLabel = formatTime(completionTime)
            // Returns null when the task was cancelled, reset or closed meanwhile; the upload then
            // ends without a completion entry.
            val completedState = updateRecordIfCurrent(
                id = id,
                run = run,
                generation = generation,
            ) {
                it.completeRecordUpload(
                    uploaded = uploaded,
                    completionTime = completionTime,
                    completionLabel = completionLabel,
                    record = record,
                )
            }
            if (completedState == null) {
                return
            }
            try {
                // The staged file is deleted only after this write has been attempted, so a stored
                // record still showing the upload as running keeps a file that a retry after
                // restart can use.
                persistAndAwait(completedState)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (ignored: Throwable) {
                // Persist failures are ignored here; the upload itself has completed.
            }
            // Frees the run slot before the cleanup; the call in finally then finds it gone and
            // returns.
            finishRun(id, run)
            cleanupDurableStagedFile(record)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // A null or blank message falls back to a default text.
            val message = throwable.message?.takeIf { it.isNotBlank() } ?: "上传失败，请重试"
            failRun(id, run, generation, message)
        } finally {
            // Removes this run in every outcome, cancellation included. A run that was already
            // replaced is left alone because finishRun compares by identity.
            finishRun(id, run)
        }
    }

    /**
     * Requires a Job in the context. The cancelling handler fires as soon as that job starts
     * cancelling, or at once if it already is; disposing it afterwards keeps a later cancellation
     * from touching a finished copy.
     */
    @OptIn(InternalCoroutinesApi::class)
    internal suspend fun stageSourceFile(request: CozeStageFileRequest): CozeFileRef {
        val currentContext = coroutineContext
        currentContext.ensureActive()
        val job = checkNotNull(currentContext[Job]) { "上传暂存任务缺少生命周期所有者" }
        val registration = job.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { throwable ->
            onStageJobCancelled(request, throwable)
        }
        return try {
            currentContext.ensureActive()
            // A null result from stageFile throws IllegalStateException.
            checkNotNull(fileService.stageFile(request)) { "上传文件暂存失败" }
        } finally {
            registration.dispose()
        }
    }

    /**
     * Asks the file service to stop the staging copy once the job owning it is cancelled. A
     * platform without cancellation support leaves the copy to finish on its own.
     */
    private fun onStageJobCancelled(request: CozeStageFileRequest, cause: Throwable?) {
        // Normal completion passes a null cause, so only cancellation asks the service to stop. A
        // failure from cancelStageFile is swallowed by runCatching.
        if (cause !is CancellationException) return
        runCatching { fileService.cancelStageFile(request.operationId) }
    }

    /**
     * The new state has no records or runs, a generation one higher and initialized false, so
     * addRecords, registerStaging and launchPreparation reject work until markResetFinished. A
     * closed repository returns without changes.
     */
    suspend fun resetForAccountSwitch() = accountMutex.withLock {
        var snapshot: UploadRepositoryState
        var next: UploadRepositoryState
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
        // cancelStageFile is called with each task id that was staging at the moment of the swap.
        snapshot.stagingRuns.keys.forEach(fileService::cancelStageFile)
        // cancelAndJoin waits for each job to end, so the later file deletions do not overlap with
        // running jobs, and their state writes fail the generation check.
        for (job in snapshot.preparationRuns) {
            job.cancelAndJoin()
        }
        for (run in snapshot.activeRuns.values) {
            run.job.cancelAndJoin()
        }
        // Staged files of the old records are removed; deleteStagedFile reports failures instead
        // of throwing, so one bad file does not stop the loop.
        for (record in snapshot.records) {
            deleteStagedFile(record)
        }
        // The state is now empty, so the reconcile lists no retained names from it.
        reconcileManagedStageFiles()
        // markResetFinished runs in finally, so the repository becomes initialized again even when
        // the write fails. A failed write leaves persistenceError set, and addRecords keeps
        // rejecting until a later write succeeds.
        try {
            persistAndAwait(next)
        } finally {
            markResetFinished(next.generation)
        }
    }

    /**
     * The worker handles requests in order, so this returns after every earlier queued write has
     * finished.
     */
    internal suspend fun awaitPersistenceIdle() {
        persistAndAwait(state.value)
    }

    /**
     * Throws when the state is closed, uninitialized, in another generation, or carries an
     * initialization or persistence error. New records go first and replace existing records with
     * the same id: adding [a, b] to [c, a] gives [a, b, c]. No write is queued here; the caller
     * gets next to persist.
     */
    internal fun addRecords(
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
            val retainedRecords = snapshot.records.filterNot { existing ->
                records.any { added -> added.id == existing.id }
            }
            val next = snapshot.copy(records = records + retainedRecords, revision = snapshot.revision + 1)
            if (state.compareAndSet(snapshot, next)) return next
        }
    }

    /**
     * Removes the records and their active runs, then queues a write. Staged files are not touched
     * here.
     */
    internal fun rollbackAddedRecords(ids: Set<String>) {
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

    /**
     * Prepares all names in one gateway call and pairs them with the ids by position. Any failure
     * or a count mismatch fails every still-Pending task of the batch.
     */
    internal suspend fun prepareBatch(
        taskIds: List<String>,
        location: DriveLocation,
        fileNames: List<String>,
        conflictStrategy: DriveUploadConflictStrategy,
        generation: Long,
    ) {
        val prepared = uploadGateway.prepareUploadNames(
            location = location,
            fileNames = fileNames,
            conflictStrategy = conflictStrategy,
        ).getOrElse { error: Throwable ->
            if (error is CancellationException) throw error
            failTasks(taskIds, generation, error.message ?: "上传准备失败")
            return
        }
        if (prepared.size != taskIds.size) {
            failTasks(taskIds, generation, "上传文件准备结果不完整")
            return
        }
        // Each task is renamed and started separately; one that is no longer Pending is skipped by
        // both calls.
        taskIds.zip(prepared).forEach { (taskId, finalName) ->
            updatePreparedName(taskId, finalName, generation)
            startUpload(taskId, generation)
        }
    }

    // A finished upload: full progress, the completion time, and the uploaded file's URL; the
    // record keeps the location and the staged name it was started with.
    private fun UploadRecord.completeRecordUpload(
        uploaded: DriveItem.File,
        completionTime: Long,
        completionLabel: String,
        record: UploadRecord,
    ): UploadRecord = copy(
        task = task.copy(
            progress = 100f,
            status = FileTransferStatus.Completed,
            speedText = "",
            errorMessage = "",
            completedAtText = completionLabel,
            completedAtMillis = completionTime,
            updatedAtMillis = completionTime,
            fileUrl = uploaded.fileUrl.orEmpty(),
            thumbnailUrl = uploaded.thumbnailUrl.orEmpty(),
            mimeType = uploaded.mimeType ?: record.mimeType,
        ),
    )

    // Marks the record's task as uploading before the transfer starts.
    private fun uploadingRecord(record: UploadRecord): UploadRecord = record.copy(
        task = record.task.copy(
            status = FileTransferStatus.Uploading,
        ),
    )

    // Resets a task so that it is queued for upload again.
    private fun retryTaskRecord(
        record: UploadRecord,
    ): UploadRecord = record.copy(
        task = record.task.copy(
            status = FileTransferStatus.Pending,
            progress = 0f,
            errorMessage = "",
            updatedAtMillis = currentTimeMillis(),
        ),
    )

    override fun clearCompleted() {
        // Completed uploads are removed, and the download repository clears its own tasks.
        removeRecords { it.task.status == FileTransferStatus.Completed }
        downloadRepository.clearCompleted()
    }

    override fun clearFailed() {
        // Cancelled uploads count as failed for clearing.
        removeRecords {
            it.task.status == FileTransferStatus.Failed ||
                it.task.status == FileTransferStatus.Cancelled
        }
        downloadRepository.clearFailed()
    }

    /**
     * Ties the repository to its owner's [scope]: the repository's own supervisor has no parent,
     * so close() runs when the owner's job ends.
     */
    fun start(scope: CoroutineScope) {
        // invokeOnCompletion also runs the handler at once when the owner's job has already
        // completed; with no Job in the scope nothing is registered.
        scope.coroutineContext[Job]?.invokeOnCompletion { close() }
    }

    /**
     * The state is marked closed and its runs cleared in one swap, and the jobs from the replaced
     * snapshot are then cancelled. A second call returns at once because closed is already set.
     */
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
        // signalPersistence ignores closed states, so the last snapshot is queued here directly.
        // trySend on the still-open unlimited channel does not suspend.
        if (snapshot.initialized) {
            persistenceSignals.trySend(
                PersistenceRequest(
                    records = snapshot.records,
                    revision = snapshot.revision,
                ),
            )
        }
        // After closing, the worker drains what is queued and its loop ends.
        persistenceSignals.close()
        // Stops the init collectors and all other running jobs, leaving the worker to finish its
        // writes; the supervisor is cancelled only once the worker completes.
        repositoryJob.children.filter { it !== persistenceWorker }.forEach { it.cancel() }
        persistenceWorker.invokeOnCompletion { repositoryJob.cancel() }
    }

    internal suspend fun awaitPersistenceDrain() {
        // Returns once the worker has written every request queued before close().
        persistenceWorker.join()
    }

    /**
     * Matching records are removed, and their staged names move into retainedManagedStageNames so
     * a reconcile keeps the files until the removal is stored. If the write fails, the names stay
     * retained and the files are not deleted. Nothing is done when no record matches.
     */
    private fun removeRecords(predicate: (UploadRecord) -> Boolean) {
        while (true) {
            val current = state.value
            val records = current.records.filter(predicate)
            val recordIds = records.map(UploadRecord::id).toSet()
            if (recordIds.isEmpty()) return
            val removedRecords = current.records.filter { record -> record.id in recordIds }
            val stagedNames = removedRecords
                .mapNotNull { record -> record.stagedName.takeIf(String::isNotBlank) }
                .toSet()
            val next = current.copy(
                records = current.records.filterNot(predicate),
                retainedManagedStageNames = current.retainedManagedStageNames + stagedNames,
                revision = current.revision + 1L,
            )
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

    /**
     * A total of 0 or less is ignored. Example: 1500 of 2000 bytes gives 75%, and progress is
     * capped at 99, so only a completed upload shows 100.
     */
    private fun updateProgress(
        id: String,
        run: UploadRun,
        generation: Long,
        uploadedBytes: Long,
        totalBytes: Long,
    ) {
        val total = totalBytes.takeIf { it > 0L } ?: return
        val bytes = uploadedBytes.coerceIn(0L, total)
        val progress = (bytes * 100f / total).coerceIn(0f, 99f)
        val now = currentTimeMillis()
        val previous = run.progress.value
        val elapsedMillis = (now - previous.timeMillis).coerceAtLeast(0L)
        // A new speed sample is taken only when at least 250 ms have passed. Example: 500 bytes at
        // 1000 ms, then 1500 bytes at 1500 ms, gives 1000 * 1000 / 500 = 2000 bytes/s. Between
        // samples the old speed text stays.
        val speedText = if (elapsedMillis < 250L) null else {
            val bytesPerSecond =
                (bytes - previous.bytes).coerceAtLeast(0L) * 1_000L / elapsedMillis.coerceAtLeast(1L)
            run.progress.value = ProgressSample(bytes = bytes, timeMillis = now)
            "${formatBytes(bytesPerSecond)}/s"
        }
        // persist = false keeps progress in memory; the next persisted change writes the latest
        // progress with it.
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

    /**
     * Returns null when the state is closed, in another generation, the run is not the identical
     * active one, or the transform changed nothing. finishRun removes the run in the same swap as
     * the record change.
     */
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
            if (current.closed || current.generation != generation || current.activeRuns[id] !== run) return null
            val records = current.records.map { record ->
                if (record.id == id) transform(record) else record
            }
            // Data class equality: when the transform gives an equal record, no revision is added
            // and nothing is emitted.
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

    /**
     * Checks only closed, not the generation or the run. A missing id or an unchanged record does
     * nothing.
     */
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
     * Only Pending records in the set become Failed; Uploading, Cancelled or finished ones are
     * left alone. isRestoredFromPersistence is true when the record has a staged file.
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
                            isRestoredFromPersistence = !record.stagedName.isNullOrBlank(),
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

    /**
     * Removes the run only if it is still the identical active one. revision is not raised and no
     * write is queued, because activeRuns is not stored.
     */
    private fun finishRun(id: String, run: UploadRun) {
        while (true) {
            val current = state.value
            if (current.activeRuns[id] !== run) return
            if (state.compareAndSet(current, current.copy(activeRuns = current.activeRuns - id))) return
        }
    }

    /**
     * The job is lazy and added to preparationRuns before it starts, so reset and close can always
     * find and cancel it. lateinit is assigned before start, so finally can read it.
     */
    internal fun launchPreparation(
        generation: Long,
        block: suspend () -> Unit,
    ) {
        // The job removes itself from the preparation set once the block has ended.
        lateinit var job: Job
        job = repositoryScope.launch(start = CoroutineStart.LAZY) {
            try {
                block()
            } finally {
                finishPreparation(job)
            }
        }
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

    /**
     * Does nothing when the job is already gone, for example after reset or close replaced the
     * set.
     */
    internal fun finishPreparation(job: Job) {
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

    /**
     * Marks the task Failed and removes its run in one swap; nothing happens when the run is no
     * longer current.
     */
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
                    isRestoredFromPersistence = !record.stagedName.isNullOrBlank(),
                ),
            )
        }
    }

    /**
     * Rebuilds the upload source from the record: a blank staged name or a file the service cannot
     * resolve throws. The task's current name, possibly the prepared one, is used.
     */
    private suspend fun stagedUploadFile(record: UploadRecord): DriveUploadFile {
        val stagedName = record.stagedName.takeIf { it.isNotBlank() }
            ?: error("\u4e0a\u4f20\u6587\u4ef6\u5c1a\u672a\u5b8c\u6210\u672c\u5730\u6682\u5b58")
        val resolved = checkNotNull(
            withContext(fileIoDispatcher) {
                fileService.resolveManagedFile(record.managedFileRef(stagedName))
            },
        ) { "暂存的上传文件已不存在" }
        return DriveUploadFile(
            name = record.task.name,
            mimeType = record.mimeType.takeIf { it.isNotBlank() },
            sourceUri = resolved.uri,
            sourceLocalPath = resolved.localPath,
            sizeBytes = record.sizeBytes,
        )
    }

    /**
     * Dropped when the state is uninitialized or closed; trySend on the unlimited channel never
     * suspends.
     */
    private fun signalPersistence(snapshot: UploadRepositoryState) {
        if (snapshot.initialized && !snapshot.closed) {
            persistenceSignals.trySend(PersistenceRequest(snapshot.records, snapshot.revision))
        }
    }

    // Writes the request's records, retrying after 50 and 200 ms; the outcome completes the
    // request and marks persistence available or unavailable.
    private suspend fun persistUploadDelta(request: PersistenceRequest) {
        persistenceMutex.withLock {
            var failure: Throwable? = null
            // Three attempts. A success returns from the whole function, releasing the lock. Fail,
            // wait 50 ms, fail, wait 200 ms, fail marks persistence unavailable.
            repeat(PERSISTENCE_RETRY_COUNT) { attempt ->
                try {
                    // The full record list is written each time, whatever revision the request
                    // carries.
                    store.putString(STORE_KEY, request.records.toJson())
                    markPersistenceAvailable()
                    request.completion?.complete(Unit)
                    return
                } catch (cause: Throwable) {
                    if (cause is CancellationException) {
                        request.completion?.completeExceptionally(cause)
                        throw cause
                    }
                    failure = cause
                    PERSISTENCE_RETRY_DELAYS_MILLIS.getOrNull(attempt)?.let { delay(it) }
                }
            }
            // failure is always set once all attempts failed; the literal only covers a null
            // message.
            val error = failure ?: IllegalStateException("保存传输记录失败")
            markPersistenceUnavailable(error.message ?: "保存传输记录失败")
            request.completion?.completeExceptionally(error)
        }
    }

    internal suspend fun persistAndAwait(snapshot: UploadRepositoryState) {
        val completion = CompletableDeferred<Unit>()
        // send throws once close() has closed the channel; otherwise it waits for this request's
        // outcome, so store failures reach the caller.
        persistenceSignals.send(PersistenceRequest(snapshot.records, snapshot.revision, completion))
        completion.await()
    }

    private fun markInitializedWithError(generation: Long, message: String) {
        while (true) {
            val current = state.value
            if (current.closed || current.generation != generation) return
            // Marks initialized so startup finishes; the recorded error makes addRecords reject
            // uploads.
            val next = current.copy(initialized = true, initializationError = message)
            if (state.compareAndSet(current, next)) return
        }
    }

    private fun markPersistenceUnavailable(message: String) {
        while (true) {
            val current = state.value
            // Skips an identical message so no new state is emitted.
            if (current.closed || current.persistenceError == message) return
            if (state.compareAndSet(current, current.copy(persistenceError = message))) return
        }
    }

    private fun markPersistenceAvailable() {
        while (true) {
            val current = state.value
            if (current.closed || current.persistenceError == null) return
            if (state.compareAndSet(current, current.copy(persistenceError = null))) return
        }
    }

    private fun markResetFinished(generation: Long) {
        while (true) {
            val current = state.value
            if (current.closed || current.generation != generation) return
            // Clears only initializationError; a persistence error from the reset write stays.
            if (state.compareAndSet(current, current.copy(initialized = true, initializationError = null))) return
        }
    }

    private suspend fun deleteStagedFile(record: UploadRecord): Boolean {
        // No staged name counts as deleted. A false result or an exception is reported to the
        // reporter and returns false.
        val stagedName = record.stagedName.takeIf { it.isNotBlank() } ?: return true
        return withContext(fileIoDispatcher) {
            try {
                val deleted = fileService.deleteManagedFile(record.managedFileRef(stagedName))
                if (!deleted) {
                    stagedFileCleanupReporter.reportSafely(StagedFileCleanupFailureReason.DeleteReturnedFalse)
                }
                deleted
            } catch (exception: CancellationException) {
                false
            } catch (exception: Throwable) {
                stagedFileCleanupReporter.reportSafely(StagedFileCleanupFailureReason.DeleteThrew, exception)
                false
            }
        }
    }

    /**
     * The staged name is cleared even when deletion failed, so the following reconcile no longer
     * retains it. Reconcile failures are ignored.
     */
    private suspend fun cleanupDurableStagedFile(record: UploadRecord) {
        deleteStagedFile(record)
        // Clear the staged name only if the record still points at the file that was deleted.
        updateRecord(record.id) { current ->
            if (current.stagedName == record.stagedName) current.copy(stagedName = "") else current
        }
        runCatching { reconcileManagedStageFiles() }
    }

    /**
     * When none of the names is retained, next equals current and the loop returns without a swap.
     */
    private fun releaseManagedStageRetentions(names: Set<String>) {
        if (names.isEmpty()) return
        while (true) {
            val current = state.value
            val next = current.copy(retainedManagedStageNames = current.retainedManagedStageNames - names)
            if (next == current || state.compareAndSet(current, next)) return
        }
    }

    private fun UploadRecord.managedFileRef(name: String = stagedName): CozeManagedFileRef =
        CozeManagedFileRef(CozeManagedFileNamespace.CloudDriveUploadStage, name, mimeType, sizeBytes)

    /**
     * Escapes quote, backslash, tab, newline and carriage return; every other character is copied
     * as it is.
     */
    private fun String.jsonEscaped(): String =
        buildString {
            for (char in this@jsonEscaped) {
                when (char) {
                    '\t' -> append("\\t")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '"' -> append("\\\"")
                    '\\' -> append("\\\\")
                    else -> append(char)
                }
            }
        }

    /**
     * completion is null for fire-and-forget signals and set only by persistAndAwait, which waits
     * on it.
     */
    data class PersistenceRequest(
        val records: List<UploadRecord>,
        val revision: Long,
        val completion: CompletableDeferred<Unit>? = null,
    )

    // Staged file names still referenced by records, staging runs or the explicit retain list.
    private fun currentRetainedManagedStageNames(): Set<String> {
        val snapshot = state.value
        /**
         * Staging ids are turned into names as id plus ".stage", the form addUploadTasks gives its
         * files.
         */
        return snapshot.records
            .mapNotNullTo(mutableSetOf()) { record -> record.stagedName.takeIf(String::isNotBlank) }
            .plus(snapshot.stagingRuns.keys.map { taskId -> "$taskId.stage" })
            .plus(snapshot.retainedManagedStageNames)
    }

    // Atomically advances the sequence so every task id is unique.
    private fun nextTaskId(now: Long): String {
        while (true) {
            val current = sequence.value
            val next = current + 1L
            if (sequence.compareAndSet(current, next)) {
                return "upload-$now-$next"
            }
        }
    }

    private fun loadRecords(rawValue: String?): List<UploadRecord> {
        // A null value parses as an empty string. A non-array value gives no records, and items
        // that are not objects or fail to convert are skipped.
        val array = parseDataJsonValueOrNull(rawValue.orEmpty()) as? DataJsonValue.ArrayValue
            ?: return emptyList()
        return array.values.mapNotNull { item -> (item as? DataJsonValue.ObjectValue)?.toUploadRecord() }
    }

    private fun DataJsonValue.ObjectValue.toUploadRecord(): UploadRecord? {
        // Only a non-blank id and a valid location_kind are required; without them the item is
        // skipped.
        val id = stringValue("id").orEmpty().takeIf(String::isNotBlank) ?: return null
        val locationKind = stringValue("location_kind")
            ?.let { runCatching { DriveLocationKind.valueOf(it) }.getOrNull() }
            ?: return null
        // Values are stored as strings and parsed back, with fallbacks: an unknown status becomes
        // Failed, an unknown strategy Replace, and unparsable numbers 0. A missing retry_available
        // is true when a staged name exists.
        return UploadRecord(
            task = FileTransferTask(
                id = id,
                name = stringValue("name").orEmpty(),
                sizeText = stringValue("size_text").orEmpty(),
                progress = stringValue("progress")?.toFloatOrNull() ?: 0f,
                status = stringValue("status")
                    ?.let { runCatching { FileTransferStatus.valueOf(it) }.getOrNull() }
                    ?: FileTransferStatus.Failed,
                type = FileTransferType.Upload,
                speedText = stringValue("speed_text").orEmpty(),
                errorMessage = stringValue("error_message").orEmpty(),
                completedAtText = stringValue("completed_at_text").orEmpty(),
                completedAtMillis = stringValue("completed_at_millis")?.toLongOrNull() ?: 0L,
                updatedAtMillis = stringValue("updated_at_millis")?.toLongOrNull() ?: 0L,
                fileUrl = stringValue("file_url").orEmpty(),
                thumbnailUrl = stringValue("thumbnail_url").orEmpty(),
                mimeType = stringValue("task_mime_type").orEmpty()
                    .ifBlank { stringValue("mime_type").orEmpty() },
                localUri = stringValue("local_uri").orEmpty(),
                retryAvailable = stringValue("retry_available")?.toBooleanStrictOrNull()
                    ?: stringValue("staged_name").orEmpty().isNotBlank(),
            ),
            location = DriveLocation(
                kind = locationKind,
                folderPath = stringValue("folder_path").orEmpty(),
                folderName = stringValue("folder_name").orEmpty().takeIf(String::isNotBlank),
                sandboxFolderPath = stringValue("sandbox_folder_path").orEmpty().takeIf(String::isNotBlank),
                volumePrefixPath = stringValue("volume_prefix_path").orEmpty().takeIf(String::isNotBlank),
                volumeId = stringValue("volume_id").orEmpty().takeIf(String::isNotBlank),
            ),
            conflictStrategy = stringValue("conflict_strategy")
                ?.let { runCatching { DriveUploadConflictStrategy.valueOf(it) }.getOrNull() }
                ?: DriveUploadConflictStrategy.Replace,
            mimeType = stringValue("mime_type").orEmpty(),
            sizeBytes = stringValue("size_bytes")?.toLongOrNull() ?: 0L,
            stagedName = stringValue("staged_name").orEmpty(),
        )
    }

    /**
     * Writes each record as an object, separated by commas, inside brackets.
     */
    private fun List<UploadRecord>.toJson(): String =
        joinToString(prefix = "[", postfix = "]") { record -> record.toJson() }

    /**
     * Every field is written as a JSON string, numbers and booleans too, which toUploadRecord
     * parses back. Null location parts are written as "" and read back as null.
     */
    private fun UploadRecord.toJson(): String = buildString {
        append('{')
        appendJsonField("id", task.id)
        append(',')
        appendJsonField("name", task.name)
        append(',')
        appendJsonField("size_text", task.sizeText)
        append(',')
        appendJsonField("progress", task.progress.toString())
        append(',')
        appendJsonField("status", task.status.name)
        append(',')
        appendJsonField("speed_text", task.speedText)
        append(',')
        appendJsonField("error_message", task.errorMessage)
        append(',')
        appendJsonField("completed_at_text", task.completedAtText)
        append(',')
        appendJsonField("completed_at_millis", task.completedAtMillis.toString())
        append(',')
        appendJsonField("updated_at_millis", task.updatedAtMillis.toString())
        append(',')
        appendJsonField("file_url", task.fileUrl)
        append(',')
        appendJsonField("thumbnail_url", task.thumbnailUrl)
        append(',')
        appendJsonField("task_mime_type", task.mimeType)
        append(',')
        appendJsonField("local_uri", task.localUri)
        append(',')
        appendJsonField("retry_available", task.retryAvailable.toString())
        append(',')
        appendJsonField("location_kind", location.kind.name)
        append(',')
        appendJsonField("folder_path", location.folderPath)
        append(',')
        appendJsonField("folder_name", location.folderName.orEmpty())
        append(',')
        appendJsonField("sandbox_folder_path", location.sandboxFolderPath.orEmpty())
        append(',')
        appendJsonField("volume_prefix_path", location.volumePrefixPath.orEmpty())
        append(',')
        appendJsonField("volume_id", location.volumeId.orEmpty())
        append(',')
        appendJsonField("conflict_strategy", conflictStrategy.name)
        append(',')
        appendJsonField("mime_type", mimeType)
        append(',')
        appendJsonField("size_bytes", sizeBytes.toString())
        append(',')
        appendJsonField("staged_name", stagedName)
        append('}')
    }

    private fun StringBuilder.appendJsonField(name: String, value: String) {
        append('"')
        append(name)
        append("\":\"")
        append(value.jsonEscaped())
        append('"')
    }

    /**
     * Bytes and time of the last speed sample of a run; both start at zero.
     */
    data class ProgressSample(
        val bytes: Long = 0L,
        val timeMillis: Long = 0L,
    )

    /**
     * A task together with what a retry needs: the location, the conflict strategy, the MIME type,
     * the size and the staged name. An empty staged name means no staged copy.
     */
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

        fun canDiscardStagedFileAfterRestart(): Boolean {
            // Only completed uploads lose their staged file after a restart.
            return task.status == FileTransferStatus.Completed
        }

        // An upload still running when the process died is marked failed; it can only be retried
        // when a staged copy of the file is still available.
        fun afterProcessRestart(): UploadRecord {
            // Completed, Failed and Cancelled records are returned unchanged.
            if (task.status != FileTransferStatus.Pending && task.status != FileTransferStatus.Uploading) {
                return this
            }
            return copy(
                task = task.copy(
                    status = FileTransferStatus.Failed,
                    errorMessage = if (stagedName.isBlank()) {
                        "上传已中断，请重新选择文件"
                    } else {
                        "上传已中断，请重试"
                    },
                    retryAvailable = !stagedName.isBlank(),
                ),
            )
        }
    }

    /**
     * stagingRuns maps task ids to the job staging them, activeRuns maps ids to their current
     * UploadRun, and preparationRuns holds the running preparation jobs. generation rises on each
     * account reset, revision on each record change, and closed never goes back to false.
     */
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
