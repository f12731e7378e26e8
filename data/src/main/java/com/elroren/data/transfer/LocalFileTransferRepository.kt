/*
 * Keeps a saved list of file transfer tasks and drives each one through the injected download
 * service. Every change goes through updateTasks, which publishes the new list on the tasks flow
 * and writes it back to the store as JSON; loadTasks reads that JSON once, when the instance is
 * built. Plain downloads are enqueued at once. Archive downloads first run a coroutine that
 * creates a packing job, polls its status and then enqueues the URL of the packed file. A single
 * monitor coroutine polls every Downloading task that holds a system download id, maps the
 * reported state onto the task and stops when no such task remains. The shared mutable state is
 * the task flow, the map of running archive jobs keyed by task id, and the monitor job.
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
import com.elroren.runtime.transfer.CozeFileDownloadQueryResult
import com.elroren.runtime.transfer.CozeFileDownloadService
import com.elroren.runtime.transfer.CozeFileDownloadState
import com.elroren.runtime.transfer.CozeFileDownloadStatus
import com.elroren.runtime.transfer.CozeFileTransferStore
import com.elroren.runtime.transfer.queryDownloadResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.exp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * Time, delay and formatting are injected as functions so they can be replaced. formatTime by
 * default ignores its argument and returns currentTimeText(), so completion times show the current
 * time text unless a formatter is passed. scope runs the monitor and every archive job.
 */
class LocalFileTransferRepository(
    private val downloadService: CozeFileDownloadService,
    private val store: CozeFileTransferStore,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val currentTimeText: () -> String,
    private val currentTimeMillis: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
    private val formatBytes: (Long) -> String,
    private val scope: CoroutineScope,
    private val suspendDelay: suspend (Long) -> Unit = { milliseconds -> delay(milliseconds) },
    private val failureReporter: FileTransferFailureReporter? = null,
    private val formatTime: (Long) -> String = { _: Long -> currentTimeText() },
) : FileTransferRepository {
    // Restores the saved list during construction, so the store is read before any other member
    // runs.
    private val _tasks = MutableStateFlow(loadTasks())
    override val tasks: StateFlow<List<FileTransferTask>> = _tasks
    // Maps a task id to the coroutine that is packing its archive. An entry means the task is
    // still in its packing phase, which is why pause, resume and retry return early for such ids.
    private val archiveJobs = mutableMapOf<String, Job>()

    // Must stay declared above the init block: initializers run in declaration order, so if this
    // field came later, its null initializer would overwrite the job that init starts.
    private var monitorJob: Job? = null
    // Pairs the time a poll result was read with a function that is applied to the task as it
    // stands when the batch is written. Changes made to the task between the query and the write
    // are therefore kept.
    private data class MonitoredTaskUpdate(
        val updatedAtMillis: Long,
        val apply: (FileTransferTask) -> FileTransferTask,
    )

    init {
        /**
         * Resumes polling for tasks that were Downloading with a system id when the list was last
         * saved.
         */
        startMonitorIfNeeded()
    }

    override fun addDownloadTask(
        id: String,
        name: String,
        fileUrl: String,
        sizeText: String,
    ) {
        // The id falls back from the given id to the file URL, then to the name plus the current
        // time text. A task with the same id is replaced, and the new task is placed first.
        val normalizedId = id.ifBlank { fileUrl.ifBlank { "$name-${currentTimeText()}" } }
        val taskName = name.ifBlank { "未命名文件" }
        // A null download id marks the task Failed at once.
        val downloadId = enqueueSystemDownload(taskName, fileUrl)
        val now = currentTimeMillis()
        updateTasks { current ->
            listOf(
                FileTransferTask(
                    id = normalizedId,
                    name = taskName,
                    sizeText = sizeText,
                    progress = 0f,
                    status = if (downloadId == null) FileTransferStatus.Failed else FileTransferStatus.Downloading,
                    errorMessage = if (downloadId == null) "文件下载创建失败" else "",
                    updatedAtMillis = now,
                    fileUrl = fileUrl,
                    systemDownloadId = downloadId,
                    localUri = "",
                ),
            ) + current.filterNot { it.id == normalizedId }
        }
        // Returns early when no task qualifies, for example when the enqueue above returned null.
        startMonitorIfNeeded()
    }

    override fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String,
        mimeType: String,
    ) {
        // Throws IllegalArgumentException for a blank location. The task is stored already
        // Completed at 100 and is never polled.
        require(localUri.isNotBlank()) { "文件缓存地址不可用" }
        val normalizedId = id.ifBlank { localUri.ifBlank { "$name-${currentTimeText()}" } }
        val now = currentTimeMillis()
        updateTasks { current ->
            listOf(
                FileTransferTask(
                    id = normalizedId,
                    name = name.ifBlank { "未命名文件" },
                    sizeText = sizeText,
                    progress = 100f,
                    status = FileTransferStatus.Completed,
                    completedAtText = formatTime(now),
                    completedAtMillis = now,
                    updatedAtMillis = now,
                    mimeType = mimeType,
                    localUri = localUri,
                    retryAvailable = false,
                ),
            ) + current.filterNot { it.id == normalizedId }
        }
    }

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String,
    ) {
        val normalizedId = id.ifBlank {
            "archive-$name-${currentTimeText()}"
        }
        val normalizedName = name.ifBlank { "云盘文件.zip" }
        // Cancels a packing job still running under the same id before its task is replaced. The
        // old job's finally block then leaves the new entry alone, because it compares job
        // identity.
        archiveJobs.remove(normalizedId)?.cancel()
        val now = currentTimeMillis()
        // The task starts Pending with no file URL. The monitor ignores Pending tasks, and after a
        // process restart afterDownloadProcessRestart turns such a task Failed.
        updateTasks { current ->
            listOf(
                FileTransferTask(
                    id = normalizedId,
                    name = normalizedName,
                    sizeText = sizeText,
                    progress = 0f,
                    status = FileTransferStatus.Pending,
                    speedText = "打包中",
                    updatedAtMillis = now,
                    retryAvailable = false,
                ),
            ) + current.filterNot { it.id == normalizedId }
        }
        // Started lazily so the coroutine can see its own job once it is registered.
        var archiveJob: Job? = null
        val newJob = scope.launch(start = CoroutineStart.LAZY) {
            runArchiveTask(
                id = normalizedId,
                run = requireNotNull(archiveJob),
                createArchiveJob = createArchiveJob,
                getArchiveStatus = getArchiveStatus,
            )
        }
        archiveJob = newJob
        // Registered before start so that pause, resume and retry already see the id as packing,
        // and so that the job's finally block can compare itself with this entry.
        archiveJobs[normalizedId] = newJob
        newJob.start()
    }

    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> {
        // Uploads are refused with a failed Result instead of a thrown exception.
        return Result.failure(UnsupportedOperationException("当前传输实现不支持上传"))
    }

    override fun pauseTask(id: String) {
        // Tasks that are still being packed cannot be paused.
        if (archiveJobs[id] != null) return
        updateTask(id) { task ->
            if (task.status == FileTransferStatus.Downloading || task.status == FileTransferStatus.Pending) {
                // The system download is removed rather than suspended, so resuming enqueues a
                // fresh download.
                task.systemDownloadId?.let(downloadService::remove)
                task.copy(
                    status = FileTransferStatus.Paused,
                    speedText = "",
                    systemDownloadId = null,
                )
            } else {
                task
            }
        }
    }

    override fun resumeTask(id: String) {
        if (archiveJobs[id] != null) return
        updateTask(id) { task ->
            if (task.status != FileTransferStatus.Paused) {
                task
            } else {
                // Starts a new system download from the stored URL. Progress restarts at
                // downloadBaseProgress, which is 0 for plain downloads and 80 once an archive has
                // been packed, because the new download's byte progress is mapped up from that
                // base.
                val downloadId = enqueueSystemDownload(task.name, task.fileUrl)
                if (downloadId == null) {
                    task.copy(status = FileTransferStatus.Failed, errorMessage = "文件下载创建失败")
                } else {
                    task.copy(
                        status = FileTransferStatus.Downloading,
                        speedText = "等待系统下载",
                        progress = task.downloadBaseProgress,
                        errorMessage = "",
                        systemDownloadId = downloadId,
                        localUri = "",
                    )
                }
            }
        }
        startMonitorIfNeeded()
    }

    override fun retryTask(id: String) {
        // Only Failed or Cancelled tasks are retried, again by enqueueing a new download from the
        // stored URL. A task that is still packing is skipped.
        if (archiveJobs[id] != null) return
        updateTask(id) { task ->
            if (
                task.status != FileTransferStatus.Failed &&
                task.status != FileTransferStatus.Cancelled
            ) {
                task
            } else {
                val downloadId = enqueueSystemDownload(task.name, task.fileUrl)
                if (downloadId == null) {
                    task.copy(status = FileTransferStatus.Failed, errorMessage = "文件下载创建失败")
                } else {
                    task.copy(
                        status = FileTransferStatus.Downloading,
                        speedText = "等待系统下载",
                        progress = task.downloadBaseProgress,
                        errorMessage = "",
                        systemDownloadId = downloadId,
                        localUri = "",
                    )
                }
            }
        }
        startMonitorIfNeeded()
    }

    override fun cancelTask(id: String): Result<Unit> {
        // Only archive tasks in their packing phase can be cancelled. Cancelling the job raises a
        // cancellation inside runArchiveTask, which rethrows it, so the Cancelled status written
        // here is not replaced by Failed.
        if (archiveJobs[id] != null) {
            archiveJobs.remove(id)?.cancel()
            updateTask(id) { task ->
                task.copy(
                    status = FileTransferStatus.Cancelled,
                    speedText = "",
                    errorMessage = "已取消",
                )
            }
            return Result.success(Unit)
        }
        // Plain downloads, and archives already in their download phase, get a failed Result.
        return Result.failure(UnsupportedOperationException("当前传输实现不支持取消"))
    }

    override fun clearCompleted() {
        updateTasks { current -> current.filterNot { it.status == FileTransferStatus.Completed } }
    }

    override fun clearFailed() {
        updateTasks { current ->
            current.filterNot {
                // Cancelled tasks are cleared together with failed ones.
                it.status == FileTransferStatus.Failed || it.status == FileTransferStatus.Cancelled
            }
        }
    }

    suspend fun resetForAccountSwitch() {
        // The monitor is cancelled and joined first, so no poll can write tasks back after the
        // list is emptied below.
        monitorJob?.cancelAndJoin()
        monitorJob = null
        // Copied before joining because each job's finally block removes its own entry from the
        // map while this loop runs.
        val activeArchiveJobs = archiveJobs.values.toList()
        activeArchiveJobs.forEach { it.cancelAndJoin() }
        archiveJobs.clear()
        // Every tracked system download is removed before the list is dropped, so none outlives
        // the account's task list.
        _tasks.value.mapNotNull { it.systemDownloadId }.forEach(downloadService::remove)
        _tasks.value = emptyList()
        saveTasks(emptyList())
    }

    /**
     * Resumes polling for persisted system downloads and ties the repository to its owner's
     * [scope]: close() runs when the owner's job ends.
     */
    fun start(scope: CoroutineScope) {
        startMonitorIfNeeded()
        scope.coroutineContext[Job]?.invokeOnCompletion { close() }
    }

    // Stops background work only; tasks stay in memory and in the store. An archive cancelled here
    // stays Pending in the store, and loadTasks turns it Failed on the next construction.
    fun close() {
        monitorJob?.cancel()
        monitorJob = null
        archiveJobs.values.forEach { it.cancel() }
        archiveJobs.clear()
    }

    private fun updateTask(
        id: String,
        transform: (FileTransferTask) -> FileTransferTask,
    ) {
        // One timestamp is taken for the whole update. It is written only when transform returns a
        // task not equal to the original, so a no-op transform leaves updatedAtMillis unchanged.
        val now = currentTimeMillis()
        updateTasks { current ->
            current.map { task ->
                if (task.id != id) {
                    task
                } else {
                    val next = transform(task)
                    if (next == task) {
                        task
                    } else {
                        next.copy(
                            updatedAtMillis = now,
                        )
                    }
                }
            }
        }
    }

    // Every change is published to the flow, then the whole list is saved as a JSON array.
    private fun updateTasks(transform: (List<FileTransferTask>) -> List<FileTransferTask>) {
        val next = transform(_tasks.value)
        _tasks.value = next
        saveTasks(next)
    }

    // Converts the URL first and passes the current default headers. Every caller treats a null
    // result as a failed enqueue.
    private fun enqueueSystemDownload(
        name: String,
        fileUrl: String,
    ): Long? =
        downloadService.enqueue(
            name = name,
            fileUrl = fileUrl.toBusinessDownloadUrl(),
            headers = defaultHeaders(),
        )

    private suspend fun runArchiveTask(
        id: String,
        run: Job,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
    ) {
        try {
            // Start time for the eased progress curve in archiveProgress.
            val startedAtMillis = currentTimeMillis()
            // A failed Result throws here through getOrThrow, and a blank job id is turned into an
            // error; the catch below handles both.
            val archiveJobId = createArchiveJob().getOrThrow().jobId
                .takeIf { it.isNotBlank() }
                ?: error("创建打包任务未返回任务 ID")
            repeat(ARCHIVE_POLL_ATTEMPTS) { attempt ->
                coroutineContext.ensureActive()
                if (attempt > 0) {
                    // There is no delay before the first poll. With 150 attempts and 2 s between
                    // them, the loop waits about 298 s in total before giving up.
                    suspendDelay(ARCHIVE_POLL_INTERVAL_MS)
                }
                val status = getArchiveStatus(archiveJobId).getOrThrow()
                // Progress is updated only while the task is still Pending, so a task that has
                // already moved to another status is left alone.
                updateTask(id) { task ->
                    if (task.status != FileTransferStatus.Pending) {
                        task
                    } else {
                        task.copy(
                            progress = archiveProgress(
                                elapsedMillis = currentTimeMillis() - startedAtMillis,
                                previousProgress = task.progress,
                                status = status,
                            ),
                            speedText = "打包中",
                        )
                    }
                }
                when (status.status) {
                    DriveArchiveJobStatus.Succeeded -> {
                        val fileUrl = status.fileUrl
                            .takeIf { it.isNotBlank() }
                            ?: error("打包完成但未返回下载地址")
                        // The name is read from the current list because the task may have been
                        // cleared in the meantime; in that case the default zip name is used.
                        val jobName = _tasks.value
                            .firstOrNull { it.id == id }
                            ?.name
                            ?: "云盘文件.zip"
                        val downloadId = enqueueSystemDownload(jobName, fileUrl)
                        // The download phase starts at 80 and records 80 as downloadBaseProgress.
                        // applyTo then maps bytes into 80..100, and resume or retry restart from
                        // 80.
                        updateTask(id) { task ->
                            task.copy(
                                status = if (downloadId == null) {
                                    FileTransferStatus.Failed
                                } else {
                                    FileTransferStatus.Downloading
                                },
                                progress = ARCHIVE_DOWNLOAD_BASE_PROGRESS,
                                downloadBaseProgress = ARCHIVE_DOWNLOAD_BASE_PROGRESS,
                                fileUrl = fileUrl,
                                systemDownloadId = downloadId,
                                speedText = if (downloadId == null) "" else "等待系统下载",
                                errorMessage = if (downloadId == null) "文件下载创建失败" else "",
                            )
                        }
                        startMonitorIfNeeded()
                        // Returns without throwing, so the finally block drops the job entry. From
                        // then on, pause, resume and retry treat the task as an ordinary download.
                        return
                    }
                    // Terminal server states become an error carrying the server's reason, or a
                    // default message; the catch below handles it.
                    DriveArchiveJobStatus.Failed,
                    DriveArchiveJobStatus.Rejected,
                    DriveArchiveJobStatus.Expired,
                    -> error(status.failReason.ifBlank { "文件夹打包失败" })
                    // Non-terminal states just continue to the next poll.
                    DriveArchiveJobStatus.Pending,
                    DriveArchiveJobStatus.Running,
                    DriveArchiveJobStatus.Unknown,
                    -> Unit
                }
            }
            // Reached only after every attempt has seen a non-terminal status.
            error("文件夹打包超时，请稍后重试")
        } catch (error: CancellationException) {
            // Rethrown so that cancellation ends the coroutine without marking the task Failed.
            throw error
        } catch (error: Throwable) {
            // Any other error, including getOrThrow failures and the errors raised above, is
            // passed to the optional reporter. The task is then stored as Failed with the error's
            // message appended.
            failureReporter.reportSafely(id, error)
            updateTask(id) { task ->
                task.copy(
                    status = FileTransferStatus.Failed,
                    speedText = "",
                    errorMessage = "打包失败：${error.message.orEmpty()}",
                )
            }
        } finally {
            // Removes the entry only if it still points to this run, so a newer job registered
            // under the same id by addArchiveDownloadTask is kept.
            if (this@LocalFileTransferRepository.archiveJobs[id] === run) {
                this@LocalFileTransferRepository.archiveJobs.remove(id)
            }
        }
    }

    private fun String.toBusinessDownloadUrl(): String =
        if (startsWith("$COZE_WEB_BASE_URL/api/coze_claw/file/download")) {
            this
        } else {
            "$COZE_WEB_BASE_URL/api/coze_claw/file/download?file_url=${percentEncode()}"
        }

    // Packing progress eases toward a target over time; server-reported progress may push it further,
    // but it stays below the point where the download phase begins.
    private fun archiveProgress(
        elapsedMillis: Long,
        previousProgress: Float,
        status: DriveArchiveStatus,
    ): Float {
        // The eased value is 78 × (1 − e^(−t/25000)). For example, t = 25 s gives 78 × 0.632 ≈
        // 49.3, and long waits approach 78. Negative elapsed time counts as 0.
        val asymptoticProgress = ARCHIVE_PACKING_PROGRESS_TARGET *
            (1f - exp(-elapsedMillis.coerceAtLeast(0L).toDouble() / ARCHIVE_PACKING_TIME_CONSTANT_MS).toFloat())
        // Server progress is used only when a positive total is given. The current value is
        // clamped to 0..total and scaled to 0..80.
        val progressTotal = status.progressTotal?.takeIf { it > 0L }
        val serverProgress = if (progressTotal != null) {
            val current = status.progressCurrent?.coerceIn(0L, progressTotal) ?: 0L
            current.toFloat() /
                progressTotal.toFloat() *
                ARCHIVE_DOWNLOAD_BASE_PROGRESS
        } else 0f
        // Taking the maximum with the previous value keeps progress from moving back. For example,
        // previous 10, eased 49.3 and server 30 of 60 (which gives 40) produce 49.3. Server 60 of
        // 60 gives 80, which is capped at 79, below the download base.
        return maxOf(previousProgress, asymptoticProgress, serverProgress)
            .coerceIn(0f, ARCHIVE_PACKING_PROGRESS_MAX)
    }

    private fun startMonitorIfNeeded() {
        // Only one monitor runs at a time; a finished or cancelled job is replaced.
        if (monitorJob?.isActive == true) return
        // Nothing to poll, so no coroutine is launched.
        if (_tasks.value.none { it.status == FileTransferStatus.Downloading && it.systemDownloadId != null }) {
            return
        }
        monitorJob = scope.launch {
            while (true) {
                // Re-read from the flow each round, so tasks added, paused or cleared since the
                // last round are picked up.
                val candidates = _tasks.value.filter {
                    it.status == FileTransferStatus.Downloading && it.systemDownloadId != null
                }
                if (candidates.isEmpty()) break
                // Queries run outside updateTasks. Their results are applied in one batch below,
                // to the tasks as they are at that moment.
                val updates = candidates.mapNotNull { task ->
                    val downloadId = task.systemDownloadId ?: return@mapNotNull null
                    when (val result = downloadService.queryDownloadResult(downloadId)) {
                        is CozeFileDownloadQueryResult.Available -> {
                            val updatedAt = currentTimeMillis()
                            task.id to MonitoredTaskUpdate(updatedAt) { current ->
                                result.state.applyTo(current, updatedAt)
                            }
                        }
                        CozeFileDownloadQueryResult.TaskMissing -> {
                            val updatedAt = currentTimeMillis()
                            task.id to MonitoredTaskUpdate(updatedAt) { current ->
                                current.copy(
                                    status = FileTransferStatus.Failed,
                                    speedText = "",
                                    errorMessage = "系统下载任务不存在",
                                    systemDownloadId = null,
                                    localUri = "",
                                )
                            }
                        }
                        // No update this round; the task stays Downloading and is queried again on
                        // the next round.
                        CozeFileDownloadQueryResult.TemporarilyUnavailable -> null
                    }
                }.toMap()
                if (updates.isNotEmpty()) {
                    updateTasks { current ->
                        current.map { task ->
                            val update = updates[task.id]
                            if (update == null) {
                                task
                            } else {
                                val next = update.apply(task)
                                // The timestamp is the moment the result was read, and it is
                                // written only when the task actually changed.
                                if (next == task) task else next.copy(
                                    updatedAtMillis = updates.getValue(task.id).updatedAtMillis,
                                )
                            }
                        }
                    }
                }
                // Stops once no task is Downloading with a system id. Methods that start downloads
                // call startMonitorIfNeeded again.
                if (_tasks.value.none { it.status == FileTransferStatus.Downloading && it.systemDownloadId != null }) {
                    break
                }
                // Goes through the injected delay, so the one-second wait can be replaced.
                suspendDelay(MONITOR_INTERVAL_MS)
            }
        }
    }

    private fun CozeFileDownloadState.applyTo(
        task: FileTransferTask,
        completionTimeMillis: Long,
    ): FileTransferTask {
        // The base is clamped to 0..99, so the byte range below is never empty.
        val baseProgress = task.downloadBaseProgress.coerceIn(0f, 99f)
        // With an unknown or zero total, the previous progress is kept.
        val downloadProgress = if (totalBytes <= 0L) {
            task.progress
        } else {
            val downloadRange = 100f - baseProgress
            val value = baseProgress + downloadedBytes.coerceAtLeast(0L)
                .toFloat() / totalBytes.toFloat() * downloadRange
            // Example: base 80 and 50 of 100 bytes gives 80 + 0.5 × 20 = 90, while a plain
            // download with base 0 shows 50. Progress never moves back and stays at most 99 until
            // Successful sets 100.
            maxOf(task.progress, value).coerceIn(baseProgress, 99f)
        }
        return when (status) {
            CozeFileDownloadStatus.Running -> task.copy(
                status = FileTransferStatus.Downloading,
                progress = downloadProgress,
                speedText = if (totalBytes > 0L) {
                    "${formatBytes(downloadedBytes)}/${formatBytes(totalBytes)}"
                } else {
                    "系统下载中"
                },
            )
            // A system pause leaves the task Downloading, so the monitor keeps polling it.
            CozeFileDownloadStatus.Paused -> task.copy(
                progress = downloadProgress,
                speedText = "系统下载已暂停",
            )
            // The completion time is the moment this poll result was read.
            CozeFileDownloadStatus.Successful -> task.copy(
                status = FileTransferStatus.Completed,
                progress = 100f,
                speedText = "",
                completedAtText = formatTime(completionTimeMillis),
                errorMessage = "",
                completedAtMillis = completionTimeMillis,
                localUri = localUri,
            )
            // Only the status, speed text and message change; systemDownloadId is left as it is.
            CozeFileDownloadStatus.Failed -> task.copy(
                status = FileTransferStatus.Failed,
                speedText = "",
                errorMessage = "系统下载失败：$reason",
            )
        }
    }

    private fun loadTasks(): List<FileTransferTask> {
        // Missing, blank, malformed or non-array JSON all yield an empty list, and entries that
        // are not objects are skipped.
        val json = store.loadTasksJson().orEmpty()
        if (json.isBlank()) return emptyList()
        val array = parseDataJsonValueOrNull(json) as? DataJsonValue.ArrayValue ?: return emptyList()
        return array.values.mapNotNull { value ->
            (value as? DataJsonValue.ObjectValue)?.toTask()
        }
    }

    private fun saveTasks(tasks: List<FileTransferTask>) {
        // Writes the whole list each time, with every value as a JSON string.
        store.saveTasksJson(
            tasks.joinToString(prefix = "[", postfix = "]") { task -> task.toJson() },
        )
    }

    // Each field is read as a string and parsed. Unparsable numbers become 0, an unknown status
    // becomes Pending and an unknown type becomes Download. A stored id of 0 or less becomes null,
    // which matches toJson writing 0 for a missing id. retryAvailable is not read, so it takes the
    // constructor's default.
    private fun DataJsonValue.ObjectValue.toTask(): FileTransferTask =
        FileTransferTask(
            id = stringValue("id").orEmpty(),
            name = stringValue("name").orEmpty(),
            sizeText = stringValue("size_text").orEmpty(),
            progress = stringValue("progress")?.toFloatOrNull() ?: 0f,
            downloadBaseProgress = stringValue("download_base_progress")
                ?.toFloatOrNull()
                ?: 0f,
            status = stringValue("status")
                ?.let { value ->
                    runCatching { FileTransferStatus.valueOf(value) }.getOrNull()
                }
                ?: FileTransferStatus.Pending,
            type = stringValue("type")
                ?.let { value -> runCatching { FileTransferType.valueOf(value) }.getOrNull() }
                ?: FileTransferType.Download,
            speedText = stringValue("speed_text").orEmpty(),
            errorMessage = stringValue("error_message").orEmpty(),
            completedAtText = stringValue("completed_at_text").orEmpty(),
            completedAtMillis = stringValue("completed_at_millis")?.toLongOrNull() ?: 0L,
            updatedAtMillis = stringValue("updated_at_millis")?.toLongOrNull() ?: 0L,
            fileUrl = stringValue("file_url").orEmpty(),
            mimeType = stringValue("mime_type").orEmpty(),
            systemDownloadId = stringValue("system_download_id")
                ?.toLongOrNull()
                ?.takeIf { it > 0L },
            localUri = stringValue("local_uri").orEmpty(),
        ).afterDownloadProcessRestart()

    // Numbers and enum names are written as quoted strings, which toTask parses back. Field names
    // here must match the ones toTask reads.
    private fun FileTransferTask.toJson(): String = buildString {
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
        appendJsonField("mime_type", mimeType)
        append(',')
        // A missing id is written as 0, which toTask reads back as null.
        appendJsonField("system_download_id", (systemDownloadId ?: 0L).toString())
        append(',')
        appendJsonField("local_uri", localUri)
        append('}')
    }

    // A pending download without a file URL was still being packed when the process stopped.
    private fun FileTransferTask.afterDownloadProcessRestart(): FileTransferTask =
        if (type == FileTransferType.Download &&
            status == FileTransferStatus.Pending &&
            fileUrl.isBlank()
        ) {
            // Marked Failed because the packing coroutine does not survive the restart, so nothing
            // would ever move the task past Pending.
            copy(
                status = FileTransferStatus.Failed,
                errorMessage = "打包已中断，请重新发起下载",
                speedText = "",
                retryAvailable = false,
            )
        } else {
            this
        }

    private fun StringBuilder.appendJsonField(name: String, value: String) {
        append(name.jsonString())
        append(':')
        append(value.jsonString())
    }

    // Escapes backslash, double quote, newline, carriage return and tab; every other character is
    // copied as it is.
    private fun String.jsonString(): String = buildString {
        append('"')
        this@jsonString.forEach { character ->
            when (character) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> append(character)
            }
        }
        append('"')
    }

    // Works on the UTF-8 bytes. Bytes for letters, digits and - _ . ~ are kept, and every other
    // byte becomes % plus two uppercase hex digits. For example, a space gives %20, and byte 0x0A
    // gives "a", then "A", then "0A" after padding.
    private fun String.percentEncode(): String =
        encodeToByteArray().joinToString(separator = "") { byte ->
            val unsignedByte = byte.toInt() and 0xFF
            // Bytes 0x80..0xFF map to characters outside the ranges isUrlSafe accepts, so they are
            // always encoded.
            val character = unsignedByte.toChar()
            if (character.isUrlSafe()) {
                character.toString()
            } else {
                "%${unsignedByte.toString(16).uppercase().padStart(2, '0')}"
            }
        }

    private fun Char.isUrlSafe(): Boolean =
        this in 'A'..'Z' || this in 'a'..'z' || this in '0'..'9' || this == '-' || this == '_' || this == '.' || this == '~'

    private companion object {
        const val COZE_WEB_BASE_URL = "https://www.coze.cn"
        const val MONITOR_INTERVAL_MS = 1_000L
        const val ARCHIVE_POLL_INTERVAL_MS = 2_000L
        /**
         * Together with the 2 s interval, this bounds packing at roughly five minutes before the
         * timeout error.
         */
        const val ARCHIVE_POLL_ATTEMPTS = 150
        /**
         * Progress at which an archive's download phase starts; packing progress is kept below it.
         */
        const val ARCHIVE_DOWNLOAD_BASE_PROGRESS = 80f
        const val ARCHIVE_PACKING_PROGRESS_TARGET = 78f
        /**
         * Cap on packing progress, so packing always shows less than the download base.
         */
        const val ARCHIVE_PACKING_PROGRESS_MAX = 79f
        /**
         * Time constant of the easing curve; after this many milliseconds the eased value reaches
         * about 63 % of the 78 target.
         */
        const val ARCHIVE_PACKING_TIME_CONSTANT_MS = 25_000f
    }
}
