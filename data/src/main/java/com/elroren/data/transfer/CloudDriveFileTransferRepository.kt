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

// Upload side of the file transfer repository, combined with the tasks of a separate
// download repository. Holds the file, storage, time, dispatch, persistence and state
// collaborators the upload work relies on.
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
) : FileTransferRepository {
    /**
     * A supervisor job, so one failed child does not cancel the scope or the persistence worker.
     */
    private val repositoryJob = SupervisorJob()
    private val repositoryScope = CoroutineScope(repositoryJob + Dispatchers.Main)
    private val state = MutableStateFlow(UploadRepositoryState())
    /**
     * Conflated, so only the newest request waits; a burst of changes collapses into one persist,
     * and an unread request's account id is replaced by the later one.
     */
    private val persistenceSignals = Channel<PersistenceRequest>(Channel.CONFLATED)
    private val persistenceMutex = Mutex()
    private val accountMutex = Mutex()
    private val managedStageMutex = Mutex()

    /**
     * Takes requests one at a time, so persists from this loop never overlap.
     */
    private val persistenceWorker = repositoryScope.launch {
        for (request in persistenceSignals) {
            persistUploadDelta(request.accountId)
        }
    }
    /**
     * Seeded once from the upload counter plus the download task count at construction; later
     * downloads do not move it.
     */
    private val sequence = MutableStateFlow(state.value.uploadSequence + downloadRepository.tasks.value.size)
    private val combinedTasks = MutableStateFlow(mergeTasks(state.value.uploadTasks, downloadRepository.tasks.value))
    override val tasks: StateFlow<List<FileTransferTask>> = combinedTasks

    private companion object {
        const val STORE_KEY = "cloud_drive_upload_transfer_tasks"
        const val SPEED_SAMPLE_MILLIS = 250L
        val PERSISTENCE_RETRY_DELAYS_MILLIS = longArrayOf(50L, 200L)
        const val PERSISTENCE_RETRY_COUNT = 3
    }
}
