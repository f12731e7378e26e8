package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
    private val fileService: CozeFileService,
    private val store: CozeKeyValueStore,
    private val currentTimeText: () -> String,
    private val currentTimeMillis: () -> Long,
    private val formatTime: (Long) -> String,
    private val formatBytes: (Long) -> String,
    private val fileIoDispatcher: CoroutineDispatcher,
    private val stagedFileCleanupReporter: StagedFileCleanupReporter,
    scope: CoroutineScope,
) : FileTransferRepository {
    /**
     * Supervisor child of the caller's job, so one failing repository coroutine does not cancel
     * the others, and cancelling this job leaves the caller's scope running.
     */
    private val repositoryJob = SupervisorJob(scope.coroutineContext[Job])
    private val repositoryScope = CoroutineScope(scope.coroutineContext + repositoryJob)
    private val state = MutableStateFlow(UploadRepositoryState())
    private val persistenceSignals = Channel<PersistenceRequest>(capacity = Channel.UNLIMITED)
    private val persistenceMutex = Mutex()
    private val accountMutex = Mutex()
    private val managedStageMutex = Mutex()

    private val persistenceWorker = scope.launch {
        // Starts below every real revision, so the first request is always written.
        var completedRevision = Long.MIN_VALUE
        for (request in persistenceSignals) {
            // A later snapshot has already been saved, so this one is skipped, but its waiter is
            // still released.
            if (request.revision <= completedRevision) {
                request.completion?.complete(Unit)
                continue
            }
            var lastError: Throwable? = null
            // Up to three attempts, waiting between failed ones.
            for (attempt in 0 until 3) {
                try {
                    persistenceMutex.withLock {
                        store.putString("cloud_drive_upload_transfer_tasks", request.records.toJson())
                    }
                    completedRevision = request.revision
                    lastError = null
                    markPersistenceAvailable()
                    break
                } catch (cancellation: CancellationException) {
                    // Fail the waiter before rethrowing so it is not left suspended when the
                    // worker is cancelled.
                    request.completion?.completeExceptionally(cancellation)
                    throw cancellation
                } catch (error: Throwable) {
                    // No delay after the last attempt; only the first two retry delays are ever
                    // read.
                    if (attempt + 1 < 3) {
                        delay(PERSISTENCE_RETRY_DELAYS_MILLIS[attempt])
                    }
                    lastError = error
                }
            }
            // completedRevision stays unchanged, so the next request with a higher revision tries
            // the write again.
            if (lastError != null) {
                val message = lastError.message ?: "传输记录保存失败"
                markPersistenceUnavailable(message)
                request.completion?.completeExceptionally(lastError)
                continue
            }
            request.completion?.complete(Unit)
        }
    }
    private val sequence = MutableStateFlow(0L)
    private val combinedTasks = MutableStateFlow(downloadRepository.tasks.value)

    override val tasks: StateFlow<List<FileTransferTask>> = combinedTasks

    init {
        // Undispatched so collection is subscribed before the constructor returns; until it emits,
        // combinedTasks holds only the download tasks.
        repositoryScope.launch(start = CoroutineStart.UNDISPATCHED) {
            combine(
                downloadRepository.tasks,
                state,
                ::mergeWorkspaceTasks,
            ).collect(combinedTasks::emit)
        }

        // Captured before loading; if the generation changes meanwhile, the restored records are
        // dropped.
        val initialGeneration = state.value.generation
        repositoryScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val restoredTasks = try {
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
                            task.copy(stagedName = "")
                        } else {
                            task
                        }
                    }
            } catch (cause: Throwable) {
                // Rethrown so the catch-all does not treat cancellation as a read failure.
                if (cause is CancellationException) {
                    throw cause
                }
                markInitializedWithError(
                    generation = initialGeneration,
                    message = cause.message ?: "读取传输记录失败",
                )
                return@launch
            }

            // Compare-and-set loop: records added while loading are kept, and a restored record
            // whose id is already present is discarded.
            while (true) {
                val current = state.value
                if (current.closed || current.generation != initialGeneration) {
                    return@launch
                }
                val existingIds = current.records.mapTo(mutableSetOf(), UploadRecord::id)
                val merged = current.records + restoredTasks.filter { it.id !in existingIds }
                val changed = merged != current.records
                val next = current.copy(
                    records = merged,
                    initialized = true,
                    revision = current.revision + if (changed) 1L else 0L,
                )
                if (state.compareAndSet(current, next)) {
                    if (changed) signalPersistence(next)
                    return@launch
                }
            }
        }
    }

}
