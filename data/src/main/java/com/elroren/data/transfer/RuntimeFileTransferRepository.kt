/*
 * Keeps a list of file transfer tasks in one immutable state held by a MutableStateFlow, and
 * changes it only through compare-and-set loops, so concurrent callers retry instead of losing
 * updates. Downloads and archive jobs run as coroutines registered in activeRuns. Each run checks
 * that it is still the registered one before writing, so a paused, replaced or reset task ignores
 * late results from its old run. Every task change bumps a revision; signalPersistence then
 * publishes the list as hand-built JSON through the coordinator, and a single worker coroutine
 * writes it to the key-value store. Before activate() runs, starts are queued, and until the
 * stored snapshot loads, mutations are recorded and later replayed onto the loaded tasks.
 */
package com.elroren.data.transfer

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveJobStatus
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.exp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import okio.Buffer
import kotlin.jvm.internal.Ref

/**
 * With autoStart false, nothing loads or starts until activate() is called. The scope's Job
 * becomes the parent of repositoryJob.
 */
class RuntimeFileTransferRepository(
    private val httpClient: CozeNetworkService,
    private val fileService: CozeFileService,
    internal val store: CozeKeyValueStore,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val currentTimeText: () -> String,
    private val currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val formatTime: (Long) -> String = { currentTimeText() },
    scope: CoroutineScope,
    private val persistenceCoordinator: RuntimeFileTransferPersistenceCoordinator =
        RuntimeFileTransferPersistenceCoordinator(),
    autoStart: Boolean = true,
    private val failureReporter: FileTransferFailureReporter? = null,
) : FileTransferRepository {
    // A SupervisorJob, so one failing run does not cancel its siblings, and close() can cancel
    // everything launched in repositoryScope without cancelling the caller's scope.
    private val repositoryJob = SupervisorJob(scope.coroutineContext[Job])
    private val repositoryScope = CoroutineScope(scope.coroutineContext + repositoryJob)
    private val state = MutableStateFlow(RuntimeFileTransferRepositoryState())
    // Conflated, so several signals sent before the worker wakes collapse into one. Nothing is
    // lost, because the worker reads publishedRevision rather than the signal itself.
    private val persistenceSignals = Channel<Unit>(Channel.CONFLATED)
    // This token is passed to every coordinator call made by this instance.
    private val persistenceOwner = persistenceCoordinator.reserveOwner()
    // Guards reading the state and publishing its JSON, so publishes never go backwards.
    private val persistencePublishLock = Any()
    // Revision of the newest JSON the coordinator accepted.
    @Volatile
    private var publishedRevision = -1L
    // Launched in the outer scope, not repositoryScope, so repositoryJob.cancel() in close() does
    // not stop it. Its loop ends once persistenceSignals is closed and drained.
    private val persistenceWorker = scope.launch { persistTasks() }
    // A read-only view that exposes only the task list of the shared state.
    override val tasks: StateFlow<List<FileTransferTask>> =
        RuntimeFileTransferTasks(state)

    init {
        if (autoStart) {
            activate()
        }
    }

    // Flips activated at most once; later calls, and calls after close(), return at once. Queued
    // starts run only after the CAS succeeds, so a retried loop never launches a run twice.
    // Loading of the stored snapshot happens afterwards.
    fun activate() {
        var startIds: Set<String>
        var startArchives: Map<String, ArchiveDownloadRequest>
        while (true) {
            val current = state.value
            if (current.closed || current.activated) {
                return
            }
            startIds = current.pendingStartIds
            startArchives = current.pendingArchives
            val next = current.copy(
                activated = true,
                pendingStartIds = emptySet(),
                pendingArchives = emptyMap(),
            )
            if (state.compareAndSet(current, next)) {
                break
            }
        }
        // Activated is now true, so these calls launch runs instead of queuing them again.
        startIds.forEach(::startDownload)
        startArchives.values.forEach(::startArchive)
        repositoryScope.launch {
            // A null result ends the load here and leaves initialized false, so later mutations
            // keep being recorded for replay.
            val snapshot = persistenceCoordinator.openOwner(persistenceOwner) {
                store.getString(STORE_KEY)
            } ?: return@launch
            val loadedTasks = loadTasks(snapshot.value)
            // Stops here if close() cancelled repositoryJob while the store was being read.
            coroutineContext.ensureActive()
            while (true) {
                val current = state.value
                if (current.closed) {
                    return@launch
                }
                // Replays the pre-load mutations in order on top of the loaded tasks. For example,
                // an addDownloadTask made before loading puts its task first and drops any loaded
                // task with the same id.
                val initializedTasks = current.pendingInitialMutations.fold(loadedTasks) { tasks, mutation ->
                    mutation.apply(tasks)
                }
                val next = current.copy(
                    tasks = initializedTasks,
                    initialized = true,
                    pendingInitialMutations = emptyList(),
                )
                if (state.compareAndSet(current, next)) {
                    // Writes back only when replayed mutations changed something or the snapshot
                    // reports that it needs saving.
                    if (current.pendingInitialMutations.isNotEmpty() || snapshot.needsPersistence) {
                        signalPersistence(next.tasks)
                    }
                    return@launch
                }
            }
        }
    }

    // Returns once the worker finishes, which happens after close() closes the signal channel and
    // the queued writes complete, or when the outer scope is cancelled.
    internal suspend fun awaitPersistenceDrain() {
        persistenceWorker.join()
    }

    fun invokeAfterPersistenceDrain(block: () -> Unit) {
        persistenceWorker.invokeOnCompletion { block() }
    }

    override fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String) {
        // The id falls back to the URL, then to the name plus the current time text. For example,
        // a blank id, a blank URL and the name a give "a-" followed by the time text.
        val taskId = id.ifBlank { fileUrl.ifBlank { "$name-${currentTimeText()}" } }
        val taskName = name.ifBlank { "未命名文件" }
        // Replacing a task cancels any run already registered for the same id, so re-adding a task
        // restarts it from zero.
        replaceDownloadTask(
            FileTransferTask(
                id = taskId,
                name = taskName,
                sizeText = sizeText,
                status = FileTransferStatus.Downloading,
                progress = 0f,
                speedText = "等待下载",
                fileUrl = fileUrl,
                updatedAtMillis = currentTimeMillis(),
            ),
        )
        startDownload(taskId)
    }

    override fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String,
        mimeType: String,
    ) {
        // Throws IllegalArgumentException before any state changes.
        require(localUri.isNotBlank()) { "文件缓存地址不可用" }
        val updatedAtMillis = currentTimeMillis()
        val taskId = id.ifBlank { localUri.ifBlank { "$name-${currentTimeText()}" } }
        val taskName = name.ifBlank { "未命名文件" }
        // Both completion fields come from the same clock reading.
        val completedAtText = formatTime(updatedAtMillis)
        replaceDownloadTask(
            FileTransferTask(
                id = taskId,
                name = taskName,
                sizeText = sizeText,
                progress = 100f,
                status = FileTransferStatus.Completed,
                completedAtText = completedAtText,
                completedAtMillis = updatedAtMillis,
                updatedAtMillis = updatedAtMillis,
                mimeType = mimeType,
                localUri = localUri,
            ),
        )
    }

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String,
    ) {
        val taskId = id.ifBlank { "archive-$name-${currentTimeText()}" }
        // The task starts as Pending because startArchive launches only Pending tasks.
        val taskName = name.ifBlank { "云盘文件.zip" }
        replaceDownloadTask(
            FileTransferTask(
                id = taskId,
                name = taskName,
                sizeText = sizeText,
                status = FileTransferStatus.Pending,
                progress = 0f,
                speedText = "打包中",
                updatedAtMillis = currentTimeMillis(),
            ),
        )
        startArchive(
            ArchiveDownloadRequest(
                id = taskId,
                createArchiveJob = createArchiveJob,
                getArchiveStatus = getArchiveStatus,
            ),
        )
    }

    // Does nothing when the repository is closed or a run already exists for the id. Before
    // activation the id is only queued. After activation, only a task in Downloading state is
    // started.
    private fun startDownload(id: String) {
        while (true) {
            val current = state.value
            if (current.closed || current.activeRuns.containsKey(id)) {
                return
            }
            if (!current.activated) {
                val next = current.copy(pendingStartIds = current.pendingStartIds + id)
                if (state.compareAndSet(current, next)) {
                    return
                }
                continue
            }
            val task = current.tasks.firstOrNull { it.id == id } ?: return
            if (task.status != FileTransferStatus.Downloading) {
                return
            }
            // A blank URL fails the task at once instead of launching a run.
            if (task.fileUrl.isBlank()) {
                updateTask(id) {
                    it.copy(
                        status = FileTransferStatus.Failed,
                        errorMessage = "文件地址不可用",
                    )
                }
                return
            }
            var run: DownloadRun? = null
            // The job is started lazily so that run is assigned before the body reads it. It is
            // also registered in activeRuns before it starts, so its first isCurrent check passes.
            val job = repositoryScope.launch(start = CoroutineStart.LAZY) {
                executeDownload(id, requireNotNull(run), task)
            }
            run = DownloadRun(job)
            val next = current.copy(activeRuns = current.activeRuns + (id to run))
            if (state.compareAndSet(current, next)) {
                job.start()
                return
            }
            // The lost CAS means this job never started. Cancelling it discards it, and the loop
            // retries against the fresh state.
            job.cancel()
        }
    }

    // Mirrors startDownload for archive requests. Before activation the whole request is queued,
    // because its callbacks are not kept in the task.
    private fun startArchive(request: ArchiveDownloadRequest) {
        while (true) {
            val current = state.value
            if (current.closed || current.activeRuns.containsKey(request.id)) {
                return
            }
            if (!current.activated) {
                val next = current.copy(pendingArchives = current.pendingArchives + (request.id to request))
                if (state.compareAndSet(current, next)) {
                    return
                }
                continue
            }
            val task = current.tasks.firstOrNull { it.id == request.id } ?: return
            if (task.status != FileTransferStatus.Pending) {
                return
            }
            var run: DownloadRun? = null
            val job = repositoryScope.launch(start = CoroutineStart.LAZY) {
                executeArchive(request.id, requireNotNull(run), request.createArchiveJob, request.getArchiveStatus)
            }
            run = DownloadRun(job)
            val next = current.copy(activeRuns = current.activeRuns + (request.id to run))
            if (state.compareAndSet(current, next)) {
                job.start()
                return
            }
            job.cancel()
        }
    }

    private suspend fun executeArchive(
        id: String,
        run: DownloadRun,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
    ) {
        try {
            val startedAtMillis = currentTimeMillis()
            updateTaskIfCurrent(id, run) { task ->
                task.copy(status = FileTransferStatus.Pending, speedText = "打包中")
            }
            // getOrThrow turns a failed Result into an exception that the catch below handles.
            val job = createArchiveJob().getOrThrow()
            if (job.jobId.isBlank()) {
                error("创建打包任务未返回任务 ID")
            }
            // Up to 150 status checks with a 2 000 ms delay before each one except the first,
            // which is about 298 s of waiting before the timeout error.
            repeat(ARCHIVE_POLL_ATTEMPTS) { attempt ->
                ensureCurrent(id, run)
                if (attempt > 0) {
                    delay(ARCHIVE_POLL_INTERVAL_MILLIS)
                }
                val status = getArchiveStatus(job.jobId).getOrThrow()
                val elapsedMillis = currentTimeMillis() - startedAtMillis
                // Reads the stored progress so that the bar never moves backwards between polls.
                val previousProgress = state.value.tasks.firstOrNull { it.id == id }?.progress ?: 0f
                val packagingProgress = archiveProgress(elapsedMillis, previousProgress, status)
                updateTaskIfCurrent(id, run) { task ->
                    task.copy(
                        progress = packagingProgress,
                        status = FileTransferStatus.Pending,
                        speedText = "打包中",
                    )
                }
                when (status.status) {
                    DriveArchiveJobStatus.Succeeded -> {
                        val downloadUrl = status.fileUrl.ifBlank {
                            error("打包完成但未返回下载地址")
                        }
                        // Progress and downloadBaseProgress are both set to 80, so a later resume
                        // or retry restarts the download from 80. The Downloading status is
                        // required by startDownload.
                        updateTaskIfCurrent(id, run) { task ->
                            task.copy(
                                progress = ARCHIVE_DOWNLOAD_BASE_PROGRESS,
                                status = FileTransferStatus.Downloading,
                                speedText = "等待下载",
                                fileUrl = downloadUrl,
                                downloadBaseProgress = ARCHIVE_DOWNLOAD_BASE_PROGRESS,
                            )
                        }
                        // Must run before startDownload, which returns early while any run is
                        // still registered for this id.
                        finishRun(id, run)
                        startDownload(id)
                        return
                    }
                    DriveArchiveJobStatus.Failed,
                    DriveArchiveJobStatus.Rejected,
                    DriveArchiveJobStatus.Expired -> {
                        // Terminal failure states are thrown and handled by the catch below, which
                        // marks the task Failed.
                        error(status.failReason.ifBlank { "文件夹打包失败" })
                    }
                    DriveArchiveJobStatus.Pending,
                    DriveArchiveJobStatus.Running,
                    DriveArchiveJobStatus.Unknown -> Unit
                }
            }
            error("文件夹打包超时，请稍后重试")
        } catch (cancelled: CancellationException) {
            // Rethrown so that pause, replace, reset or close never mark the task Failed.
            // ensureCurrent also throws this type when a run has gone stale.
            throw cancelled
        } catch (throwable: Throwable) {
            // Only the registered run reports. A run that was replaced or paused fails silently.
            if (isCurrent(id, run)) {
                failureReporter.reportSafely(id, throwable)
            }
            updateTaskIfCurrent(id, run) { task ->
                task.copy(
                    status = FileTransferStatus.Failed,
                    speedText = "",
                    errorMessage = "打包失败：${throwable.message.orEmpty()}",
                )
            }
        } finally {
            // Removes the registration only if it is still this run.
            finishRun(id, run)
        }
    }

    private suspend fun executeDownload(id: String, run: DownloadRun, task: FileTransferTask) {
        try {
            updateTaskIfCurrent(id, run) { currentTask -> currentTask.copy(status = FileTransferStatus.Downloading, speedText = "下载中") }
            val response = downloadResponse(id, run, task)
            // Stops here if the task was paused or replaced while the response was streaming.
            ensureCurrent(id, run)
            val mimeType = downloadMimeType(response)
            // A null result from writeBytes becomes an IllegalStateException carrying the message
            // below, and the catch marks the task Failed.
            val writtenFile = checkNotNull(
                fileService.writeBytes(
                    CozeWriteFileRequest(
                        CozeFileDirectory.Downloads,
                        task.name,
                        mimeType,
                        response.body,
                    ),
                ),
            ) { "下载文件写入失败" }
            // If the run went stale during the write, the file is kept but the task is not marked
            // Completed.
            ensureCurrent(id, run)
            val completedAtMillis = currentTimeMillis()
            updateTaskIfCurrent(
                id = id,
                run = run,
                updatedAtMillis = completedAtMillis,
            ) { currentTask ->
                currentTask.copy(
                    progress = 100f,
                    status = FileTransferStatus.Completed,
                    speedText = "",
                    errorMessage = "",
                    completedAtText = formatTime(completedAtMillis),
                    completedAtMillis = completedAtMillis,
                    mimeType = writtenFile.mimeType.ifBlank { mimeType },
                    localUri = writtenFile.uri,
                )
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (throwable: Throwable) {
            if (isCurrent(id, run)) {
                failureReporter.reportSafely(id, throwable)
            }
            updateTaskIfCurrent(id, run) { currentTask ->
                currentTask.copy(
                    status = FileTransferStatus.Failed,
                    speedText = "",
                    errorMessage = "下载失败：${throwable.message.orEmpty()}",
                )
            }
        } finally {
            finishRun(id, run)
        }
    }

    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> {
        // Always fails, and no task is created.
        return Result.failure(UnsupportedOperationException("当前传输实现不支持上传"))
    }

    // Only a task in Downloading or Pending state becomes Paused. The change cancels its run and
    // drops any archive request still queued for it, so that archive does not start on activation.
    override fun pauseTask(id: String) {
        val updatedAtMillis = currentTimeMillis()
        val mutation = TaskMutation { tasks ->
            tasks.map { task ->
                if (
                    task.id == id &&
                    (task.status == FileTransferStatus.Downloading || task.status == FileTransferStatus.Pending)
                ) {
                    task.copy(
                        status = FileTransferStatus.Paused,
                        speedText = "",
                        updatedAtMillis = updatedAtMillis,
                        isRestoredFromPersistence = false,
                    )
                } else {
                    task
                }
            }
        }
        while (true) {
            val current = state.value
            if (current.closed) {
                return
            }
            val nextTasks = mutation.apply(current.tasks)
            // Before initialization even an unchanged result is recorded, so that the replay can
            // apply it to loaded tasks that may contain this id.
            if (current.initialized && nextTasks == current.tasks) {
                return
            }
            val run = current.activeRuns[id]
            val next = current.withMutation(mutation, nextTasks).copy(
                activeRuns = current.activeRuns - id,
                pendingArchives = current.pendingArchives - id,
            )
            if (state.compareAndSet(current, next)) {
                // Cancelled after the CAS, so any late write from the run already fails the
                // isCurrent check.
                run?.job?.cancel()
                if (current.initialized) {
                    signalPersistence(next.tasks)
                }
                return
            }
        }
    }

    override fun cancelTask(id: String): Result<Unit> {
        // Always fails, and the task is left unchanged.
        return Result.failure(UnsupportedOperationException("当前传输实现不支持取消"))
    }

    // A Paused task restarts from its downloadBaseProgress: 0 for plain downloads, 80 once
    // packaging finished. startDownload is called in every case, so a Downloading task with no
    // run, such as one restored from storage, also starts. A task whose fileUrl is still blank is
    // failed by startDownload.
    override fun resumeTask(id: String) {
        updateTask(id) { task ->
            if (task.status == FileTransferStatus.Paused) {
                task.copy(
                    progress = task.downloadBaseProgress,
                    status = FileTransferStatus.Downloading,
                    speedText = "等待下载",
                    errorMessage = "",
                )
            } else {
                task
            }
        }
        startDownload(id)
    }

    // Only Failed or Cancelled tasks are reset. localUri is cleared because the earlier file is no
    // longer linked.
    override fun retryTask(id: String) {
        updateTask(id) { task ->
            if (task.status == FileTransferStatus.Failed || task.status == FileTransferStatus.Cancelled) {
                task.copy(
                    progress = task.downloadBaseProgress,
                    status = FileTransferStatus.Downloading,
                    speedText = "等待下载",
                    errorMessage = "",
                    localUri = "",
                )
            } else {
                task
            }
        }
        startDownload(id)
    }

    // Removes all Completed tasks. Tasks in other states stay as they are.
    override fun clearCompleted() {
        updateTasks { tasks ->
            tasks.filterNot { task -> task.status == FileTransferStatus.Completed }
        }
    }

    override fun clearFailed() {
        updateTasks { tasks ->
            tasks.filterNot { task ->
                task.status == FileTransferStatus.Failed || task.status == FileTransferStatus.Cancelled
            }
        }
    }

    // Empties the list, the queues and the runs in one CAS, then waits for the old runs to stop.
    // Because they are no longer registered, their late writes are dropped. Before initialization
    // the empty-list mutation is recorded, so tasks loaded later are discarded as well.
    suspend fun resetForAccountSwitch() {
        val mutation = TaskMutation { emptyList() }
        var previous: RuntimeFileTransferRepositoryState
        while (true) {
            val current = state.value
            if (current.closed) {
                return
            }
            val next = current
                .withMutation(mutation, emptyList())
                .copy(
                    pendingStartIds = emptySet(),
                    activeRuns = emptyMap(),
                    pendingArchives = emptyMap(),
                )
            if (state.compareAndSet(current, next)) {
                previous = current
                break
            }
        }
        // The jobs are cancelled and joined one after another.
        previous.activeRuns.values.forEach { run -> run.job.cancelAndJoin() }
        if (previous.initialized) {
            signalPersistence(emptyList())
        }
    }

    // Marks the state closed, after which every other mutator returns at once.
    fun close() {
        while (true) {
            val current = state.value
            if (current.closed) {
                return
            }
            val next = current.copy(
                activeRuns = emptyMap(),
                closed = true,
            )
            if (state.compareAndSet(current, next)) {
                if (current.initialized) {
                    // The task list is unchanged by this CAS, so signalPersistence publishes the
                    // final list. It must run before persistenceSignals is closed, or the signal
                    // could not be sent.
                    signalPersistence(current.tasks)
                } else if (current.pendingInitialMutations.isNotEmpty()) {
                    val pendingMutations = current.pendingInitialMutations
                    // With no snapshot loaded, the recorded mutations are handed over as a
                    // function that applies them to the stored JSON.
                    persistenceCoordinator.publishPending(persistenceOwner) { json ->
                        val tasks = pendingMutations.fold(loadTasks(json)) { currentTasks, mutation ->
                            mutation.apply(currentTasks)
                        }
                        tasks.toJson()
                    }
                }
                current.activeRuns.values.forEach { run -> run.job.cancel() }
                // Closing the channel lets the worker finish after its last write, which releases
                // awaitPersistenceDrain.
                persistenceSignals.close()
                // Stops the snapshot-loading coroutine if it is still running.
                repositoryJob.cancel()
                return
            }
        }
    }

    // Streams the response through DownloadResponseCollector into the shared Ref holders and the
    // Buffer, then builds a single response from them. The base progress is clamped to 0..99.
    private suspend fun downloadResponse(
        id: String,
        run: DownloadRun,
        task: FileTransferTask,
    ): CozeHttpResponse {
        val body = Buffer()
        val response = Ref.ObjectRef<CozeHttpResponse?>()
        val totalBytes = Ref.ObjectRef<Long?>()
        val completed = Ref.BooleanRef()
        val baseProgress = task.downloadBaseProgress.coerceIn(0f, 99f)
        httpClient.executeInStream(
            CozeHttpRequest(
                url = task.fileUrl.toBusinessDownloadUrl(),
                headers = defaultHeaders(),
            ),
        ).collect(DownloadResponseCollector(this, id, run, response, totalBytes, body, completed, baseProgress))
        ensureCurrent(id, run)
        // Fails when the stream ended without setting completed.
        check(completed.element) { "下载连接意外中断" }
        // Thrown when no Headers event arrived.
        val currentResponse = checkNotNull(response.element) { "下载响应缺少状态码" }
            .copy(body = body.readByteArray())
        // A non-2xx status is thrown as CozeHttpStatusException and becomes a Failed task in
        // executeDownload.
        if (currentResponse.statusCode !in 200..299) {
            throw CozeHttpStatusException(
                statusCode = currentResponse.statusCode,
                responseHeaders = currentResponse.headers,
                responseBody = currentResponse.body,
                trace = currentResponse.trace,
            )
        }
        return currentResponse
    }

    // Changes the task without checking any run. updatedAtMillis is stamped only when the
    // transform actually changed the task.
    private fun updateTask(
        id: String,
        transform: (FileTransferTask) -> FileTransferTask,
    ) {
        val updatedAtMillis = currentTimeMillis()
        updateTasks { tasks ->
            tasks.map { task ->
                if (task.id == id) {
                    val updated = transform(task)
                    if (updated != task) {
                        updated.copy(updatedAtMillis = updatedAtMillis, isRestoredFromPersistence = false)
                    } else {
                        task
                    }
                } else {
                    task
                }
            }
        }
    }

    // Puts the task at the head of the list, replacing any task with the same id. It also cancels
    // that id's run and queued archive.
    private fun replaceDownloadTask(task: FileTransferTask) {
        val mutation = TaskMutation { tasks ->
            listOf(task) + tasks.filterNot { existing -> existing.id == task.id }
        }
        while (true) {
            val current = state.value
            if (current.closed) {
                return
            }
            val nextTasks = mutation.apply(current.tasks)
            val run = current.activeRuns[task.id]
            val next = current.withMutation(mutation, nextTasks).copy(
                activeRuns = current.activeRuns - task.id,
                pendingArchives = current.pendingArchives - task.id,
            )
            if (state.compareAndSet(current, next)) {
                run?.job?.cancel()
                if (current.initialized) {
                    signalPersistence(next.tasks)
                }
                return
            }
        }
    }

    // Drops the write when the given run is no longer the one registered for the id. With persist
    // false the state changes but nothing is published. An unchanged result is not recorded, even
    // before initialization.
    internal fun updateTaskIfCurrent(
        id: String,
        run: DownloadRun,
        updatedAtMillis: Long = currentTimeMillis(),
        persist: Boolean = true,
        transform: (FileTransferTask) -> FileTransferTask,
    ) {
        val mutation = TaskMutation { tasks ->
            tasks.map { task ->
                if (task.id == id) {
                    val updated = transform(task)
                    if (updated != task) {
                        updated.copy(updatedAtMillis = updatedAtMillis, isRestoredFromPersistence = false)
                    } else {
                        task
                    }
                } else {
                    task
                }
            }
        }
        while (true) {
            val current = state.value
            if (current.closed || current.activeRuns[id] != run) {
                return
            }
            val nextTasks = mutation.apply(current.tasks)
            if (nextTasks == current.tasks) {
                return
            }
            val next = current.withMutation(mutation, nextTasks)
            if (state.compareAndSet(current, next)) {
                if (current.initialized && persist) {
                    signalPersistence(next.tasks)
                }
                return
            }
        }
    }

    // Applies the transform to the whole list and publishes the result once the snapshot has
    // loaded.
    private fun updateTasks(transform: (List<FileTransferTask>) -> List<FileTransferTask>) {
        val mutation = TaskMutation(transform)
        while (true) {
            val current = state.value
            if (current.closed) {
                return
            }
            val nextTasks = mutation.apply(current.tasks)
            if (current.initialized && nextTasks == current.tasks) {
                return
            }
            val next = current.withMutation(mutation, nextTasks)
            if (state.compareAndSet(current, next)) {
                if (current.initialized) {
                    signalPersistence(next.tasks)
                }
                return
            }
        }
    }

    private fun isCurrent(id: String, run: DownloadRun): Boolean {
        val current = state.value
        // DownloadRun does not override equals, so this is an identity check on the exact run.
        return !current.closed && current.activeRuns[id] == run
    }

    // Throws CancellationException rather than an error, so a stale run leaves through the
    // cancellation path and does not fail its task.
    internal suspend fun ensureCurrent(id: String, run: DownloadRun) {
        coroutineContext.ensureActive()
        if (!isCurrent(id, run)) {
            throw CancellationException("Stale download run")
        }
    }

    // Removes only this run's entry, so a newer run registered for the same id is kept.
    private fun finishRun(id: String, run: DownloadRun) {
        while (true) {
            val current = state.value
            if (current.activeRuns[id] != run) {
                return
            }
            val next = current.copy(activeRuns = current.activeRuns - id)
            if (state.compareAndSet(current, next)) {
                return
            }
        }
    }

    // Every change bumps the revision. Mutations are kept for replay only until the snapshot has
    // loaded.
    private fun RuntimeFileTransferRepositoryState.withMutation(
        mutation: TaskMutation,
        nextTasks: List<FileTransferTask>,
    ): RuntimeFileTransferRepositoryState {
        return copy(
            tasks = nextTasks,
            revision = revision + 1L,
            pendingInitialMutations = when {
                initialized -> pendingInitialMutations
                else -> pendingInitialMutations + mutation
            },
        )
    }

    private fun signalPersistence(tasks: List<FileTransferTask>) {
        // The lock makes reading the state and publishing it one step, so a later caller can never
        // publish older JSON after newer JSON. publishedRevision moves only when the coordinator
        // accepts.
        val accepted = synchronized(persistencePublishLock) {
            val current = state.value
            val published = persistenceCoordinator.publish(persistenceOwner, current.tasks.toJson())
            if (published) {
                publishedRevision = current.revision
            }
            published
        }
        if (accepted) {
            persistenceSignals.trySend(Unit)
        }
    }

    // For example, if revisions 3 and 4 are published before the worker wakes, one conflated
    // signal arrives. The worker reads 4 and persists it, then finds 4 <= 4 and waits for the next
    // signal.
    private suspend fun persistTasks() {
        var persistedRevision = -1L
        for (ignored in persistenceSignals) {
            // Keep persisting until the stored revision catches up with the latest state.
            while (true) {
                val revision = publishedRevision
                if (!state.value.initialized || revision <= persistedRevision) {
                    break
                }
                val available = persistenceCoordinator.persist(persistenceOwner) { json ->
                    store.putString(STORE_KEY, json)
                }
                // When persist returns false, the worker stops retrying until the next signal
                // arrives.
                if (!available) {
                    break
                }
                persistedRevision = revision
            }
        }
    }

    // Header names are matched case-insensitively, and only the first value of the first matching
    // header is returned.
    internal fun CozeHttpResponse.firstHeader(name: String): String? {
        return headers.entries.firstOrNull { (headerName) ->
            headerName.equals(name, ignoreCase = true)
        }?.value?.firstOrNull()
    }

    // A blank value or anything other than a JSON array gives an empty list. Array entries that
    // are not objects are skipped.
    private fun loadTasks(rawValue: String?): List<FileTransferTask> {
        val raw = rawValue.orEmpty()
        if (raw.isBlank()) {
            return emptyList()
        }
        val array = parseDataJsonValueOrNull(raw) as? DataJsonValue.ArrayValue ?: return emptyList()
        return array.values.mapNotNull { value ->
            (value as? DataJsonValue.ObjectValue)?.toTask()
        }
    }

    // URLs that already point at the download endpoint are kept as they are. Any other URL is
    // percent-encoded and passed as the file_url query parameter.
    private fun String.toBusinessDownloadUrl(): String {
        if (startsWith("$COZE_WEB_BASE_URL/api/coze_claw/file/download")) {
            return this
        }
        return "$COZE_WEB_BASE_URL/api/coze_claw/file/download?file_url=${percentEncode()}"
    }

    // Every field is read as a string, because toJson writes all values quoted. Numbers that fail
    // to parse become 0, and an unknown status becomes Pending. systemDownloadId is written as 0
    // when absent, and values of 0 or less are read back as null.
    private fun DataJsonValue.ObjectValue.toTask(): FileTransferTask {
        return FileTransferTask(
            id = stringValue("id").orEmpty(),
            name = stringValue("name").orEmpty(),
            sizeText = stringValue("size_text").orEmpty(),
            progress = stringValue("progress")?.toFloatOrNull() ?: 0f,
            downloadBaseProgress = stringValue("download_base_progress")?.toFloatOrNull() ?: 0f,
            status = stringValue("status")?.let { raw ->
                runCatching { FileTransferStatus.valueOf(raw) }.getOrNull()
            } ?: FileTransferStatus.Pending,
            type = stringValue("type")?.let { raw ->
                runCatching { FileTransferType.valueOf(raw) }.getOrNull()
            } ?: FileTransferType.Download,
            speedText = stringValue("speed_text").orEmpty(),
            errorMessage = stringValue("error_message").orEmpty(),
            completedAtText = stringValue("completed_at_text").orEmpty(),
            completedAtMillis = stringValue("completed_at_millis")?.toLongOrNull() ?: 0L,
            updatedAtMillis = stringValue("updated_at_millis")?.toLongOrNull() ?: 0L,
            fileUrl = stringValue("file_url").orEmpty(),
            thumbnailUrl = stringValue("thumbnail_url").orEmpty(),
            mimeType = stringValue("mime_type").orEmpty(),
            systemDownloadId = stringValue("system_download_id")?.toLongOrNull()?.takeIf { it > 0L },
            localUri = stringValue("local_uri").orEmpty(),
            isRestoredFromPersistence = true,
        ).afterDownloadProcessRestart()
    }

    private fun List<FileTransferTask>.toJson(): String {
        return joinToString(prefix = "[", postfix = "]") { task -> task.toJson() }
    }

    // A Pending download with no URL was still packaging when it was saved. The archive callbacks
    // are not stored, so such a task is turned into Failed.
    private fun FileTransferTask.afterDownloadProcessRestart(): FileTransferTask {
        return if (
            type == FileTransferType.Download &&
            status == FileTransferStatus.Pending &&
            fileUrl.isBlank()
        ) {
            copy(
                status = FileTransferStatus.Failed,
                speedText = "",
                errorMessage = "打包已中断，请重新发起下载",
            )
        } else {
            this
        }
    }

    // Every field is written as a JSON string, numbers included, which matches how toTask reads
    // them back.
    private fun FileTransferTask.toJson(): String {
        return buildString {
            append('{')
            appendJsonField("id", id)
            append(',')
            appendJsonField("name", name)
            append(',')
            appendJsonField("size_text", sizeText)
            append(',')
            appendJsonField("progress", progress.toString())
            append(',')
            appendJsonField("download_base_progress", downloadBaseProgress.toString())
            append(',')
            appendJsonField("status", status.name)
            append(',')
            appendJsonField("type", type.name)
            append(',')
            appendJsonField("speed_text", speedText)
            append(',')
            appendJsonField("error_message", errorMessage)
            append(',')
            appendJsonField("completed_at_text", completedAtText)
            append(',')
            appendJsonField("completed_at_millis", completedAtMillis.toString())
            append(',')
            appendJsonField("updated_at_millis", updatedAtMillis.toString())
            append(',')
            appendJsonField("file_url", fileUrl)
            append(',')
            appendJsonField("thumbnail_url", thumbnailUrl)
            append(',')
            appendJsonField("mime_type", mimeType)
            append(',')
            appendJsonField("system_download_id", (systemDownloadId ?: 0L).toString())
            append(',')
            appendJsonField("local_uri", localUri)
            append('}')
        }
    }

    private fun StringBuilder.appendJsonField(name: String, value: String) {
        append('"')
        append(name)
        append("\":\"")
        append(value.jsonEscaped())
        append('"')
    }

    // Escapes backslash, double quote, newline, carriage return and tab.
    private fun String.jsonEscaped(): String {
        return buildString {
            this@jsonEscaped.forEach { char ->
                when (char) {
                    '\\' -> append("\\\\")
                    '"' -> append("\\\"")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '\t' -> append("\\t")
                    else -> append(char)
                }
            }
        }
    }

    // Works on UTF-8 bytes. Unreserved ASCII is kept and every other byte becomes %XX in uppercase
    // hex. For example, "a b" becomes "a%20b", and "é" (bytes C3 A9) becomes "%C3%A9", because
    // 0xC3 maps to a non-ASCII char.
    private fun String.percentEncode(): String {
        return buildString {
            encodeToByteArray().forEach { byte ->
                val unsigned = byte.toInt() and 0xff
                val char = unsigned.toChar()
                if (char.isAsciiUrlSafe()) {
                    append(char)
                } else {
                    append('%')
                    append(unsigned.toString(16).uppercase().padStart(2, '0'))
                }
            }
        }
    }

    private fun Char.isAsciiUrlSafe(): Boolean {
        return this in 'A'..'Z' ||
            this in 'a'..'z' ||
            this in '0'..'9' ||
            this == '-' ||
            this == '_' ||
            this == '.' ||
            this == '~'
    }

    // For example, "text/plain; charset=utf-8" gives "text/plain". A missing header gives an empty
    // string.
    private fun downloadMimeType(response: CozeHttpResponse): String {
        return response.firstHeader("content-type")
            .orEmpty()
            .substringBefore(';')
            .trim()
    }

    // Takes the largest of the previous value, a time curve and the server ratio scaled to 80,
    // then caps the result at 79. For example, at 25 000 ms the curve gives 78 × (1 − e⁻¹) ≈ 49.3.
    // A server report of 3 of 4 gives 0.75 × 80 = 60, so the result is 60.
    private fun archiveProgress(
        elapsedMillis: Long,
        previousProgress: Float,
        status: DriveArchiveStatus,
    ): Float {
        val curveProgress = ARCHIVE_PACKING_PROGRESS_TARGET *
            (1f - exp(-elapsedMillis.coerceAtLeast(0L).toDouble() / ARCHIVE_PACKING_TIME_CONSTANT_MS)
                .toFloat())
        val serverProgress = status.progressTotal
            ?.takeIf { it > 0L }
            ?.let { total ->
                val current = status.progressCurrent?.coerceIn(0L, total) ?: 0L
                current.toFloat() / total.toFloat() * ARCHIVE_DOWNLOAD_BASE_PROGRESS
            }
            ?: 0f
        return maxOf(previousProgress, curveProgress, serverProgress)
            .coerceIn(0f, ARCHIVE_PACKING_PROGRESS_MAX)
    }

    // Adapts the shared state flow into a flow of task lists, emitting only when the list changes.
    private class RuntimeFileTransferTasks(
        private val state: StateFlow<RuntimeFileTransferRepositoryState>,
    ) : StateFlow<List<FileTransferTask>> {
        override val value: List<FileTransferTask>
            get() = state.value.tasks

        override val replayCache: List<List<FileTransferTask>>
            get() = listOf(value)

        override suspend fun collect(collector: FlowCollector<List<FileTransferTask>>): Nothing {
            state
                .map { current -> current.tasks }
                .distinctUntilChanged()
                .collect(collector)
            // Reached only if the upstream collection completes, which satisfies the Nothing
            // return type.
            throw CancellationException("File transfer tasks completed")
        }
    }

    // Compared by identity, so each launched job has its own token even when the same id is
    // reused.
    internal class DownloadRun(
        val job: Job,
    )

    internal class ArchiveDownloadRequest(
        val id: String,
        val createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        val getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
    )

    // Kept as an object so it can be replayed onto tasks loaded later.
    internal class TaskMutation(
        val apply: (List<FileTransferTask>) -> List<FileTransferTask>,
    )

    // The whole repository state, replaced as one value by each CAS.
    internal data class RuntimeFileTransferRepositoryState(
        val tasks: List<FileTransferTask> = emptyList(),
        val revision: Long = 0L,
        val initialized: Boolean = false,
        val pendingInitialMutations: List<TaskMutation> = emptyList(),
        val activated: Boolean = false,
        val pendingStartIds: Set<String> = emptySet(),
        val activeRuns: Map<String, DownloadRun> = emptyMap(),
        val pendingArchives: Map<String, ArchiveDownloadRequest> = emptyMap(),
        val closed: Boolean = false,
    )

    private companion object {
        const val STORE_KEY = "runtime_file_transfer_tasks"
        const val COZE_WEB_BASE_URL = "https://www.coze.cn"
        /**
         * 150 attempts at 2 000 ms each bound packaging to roughly five minutes.
         */
        const val ARCHIVE_POLL_ATTEMPTS = 150
        const val ARCHIVE_POLL_INTERVAL_MILLIS = 2_000L
        /**
         * Progress value set when packaging succeeds, and the download's starting point
         * afterwards.
         */
        const val ARCHIVE_DOWNLOAD_BASE_PROGRESS = 80f
        const val ARCHIVE_PACKING_PROGRESS_TARGET = 78f
        /**
         * Keeps packaging progress below 80 until the server reports success.
         */
        const val ARCHIVE_PACKING_PROGRESS_MAX = 79f
        /**
         * At 25 000 ms the curve has reached about 63% of its 78 target.
         */
        const val ARCHIVE_PACKING_TIME_CONSTANT_MS = 25_000f
    }
}
