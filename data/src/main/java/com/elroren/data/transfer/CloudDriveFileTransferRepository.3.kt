package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.PreparedFileDownload
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeReconcileManagedFilesRequest
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
    private val fileService: CozeFileService,
    private val store: CozeKeyValueStore,
    private val importSource: () -> String,
    private val now: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
    private val newId: (Long) -> String = { _ -> importSource() },
    private val stageFileNameOf: (String) -> String,
    private val fileIoDispatcher: CoroutineDispatcher,
    private val reporter: StagedFileCleanupReporter = StagedFileCleanupReporter.None,
    scope: CoroutineScope,
) : FileTransferRepository {
    // The SupervisorJob replaces the scope's Job and has no parent. A failed batch does not cancel
    // other batches, and cancelling `scope` does not cancel uploads launched here.
    private val uploadScope = CoroutineScope(scope.coroutineContext + SupervisorJob())

    private val state = MutableStateFlow(UploadRepositoryState())

    // Eager sharing keeps tasks current from construction, even with no collectors.
    override val tasks: StateFlow<List<FileTransferTask>> = state
        .map { it.tasks }
        .stateIn(uploadScope, SharingStarted.Eagerly, emptyList())

    // 保护托管暂存文件的对账与暂存任务的登记、注销。
    private val managedStageMutex = Mutex()

    override suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> = coroutineScope {
        val requests = files.map { file -> file.uploadRequest() }
        // Empty input succeeds with no ids, without creating a batch or launching a job.
        if (requests.isEmpty()) {
            return@coroutineScope Result.success(emptyList())
        }
        val batch = createUploadBatch(location, requests, this@CloudDriveFileTransferRepository, conflictStrategy)
            .getOrElse { return@coroutineScope Result.failure(it) }
        val tasks = batch.tasks

        // Captured before launching. registerStaging rejects the batch if the generation has
        // changed since, or if the repository is closed or uninitialized.
        val runGeneration = state.value.generation
        val job = uploadScope.launch {
            try {
                coroutineScope {
                    // One child per task inside coroutineScope. If one task fails, its siblings
                    // are cancelled and awaitAll rethrows that failure.
                    val jobs = tasks.map { task ->
                        async {
                            runUploadTask(
                                task = task,
                                request = batch.task(task.id),
                                runGeneration = runGeneration,
                            )
                        }
                    }
                    jobs.awaitAll()
                }
            } finally {
                // Runs on success, failure or cancellation, so finished batches always drop out of
                // stagingRuns.
                unregisterStaging(tasks.map { it.id }.toSet())
            }
        }
        registerStaging(
            taskIds = tasks.map { it.id },
            expectedGeneration = runGeneration,
            job = job,
        )
        Result.success(tasks.map { it.id })
    }

    private suspend fun reconcileManagedStageFiles(
        additionalRetainedNames: Set<String>,
    ) {
        managedStageMutex.withLock {
            // Names from registered staging runs are merged with the caller's extras. Stage files
            // still in use by running uploads are retained, not removed by reconciliation. Sorting
            // gives the request a deterministic order.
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

    private suspend fun registerStaging(
        taskIds: List<String>,
        expectedGeneration: Long,
        job: Job,
    ) {
        // Holding the same mutex as reconciliation means a reconcile never sees a half-registered
        // batch.
        managedStageMutex.withLock {
            state.update { repositoryState ->
                if (
                    repositoryState.closed ||
                    !repositoryState.initialized ||
                    repositoryState.generation != expectedGeneration
                ) {
                    error("账号已切换，请重新选择文件")
                }
                // Throwing inside update leaves the state unchanged and propagates out of
                // addUploadTasks.
                if (taskIds.any { taskId -> taskId in repositoryState.stagingRuns }) {
                    error("上传暂存任务重复")
                }
                repositoryState.copy(
                    stagingRuns = repositoryState.stagingRuns + taskIds.associateWith { job },
                )
            }
        }
    }

    private suspend fun unregisterStaging(taskIds: Set<String>) {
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

}
