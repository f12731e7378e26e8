/*
 * Builds the production file-transfer stack and returns each of its layers. A download backend is
 * chosen first: the local repository when the runtime offers both a download service and a
 * transfer store, otherwise a session owner that builds runtime repositories. The diagnostics,
 * cloud drive and preparing layers are then stacked on top in that order. Every layer shares one
 * event scope and one clock, and the download backends also share the default headers.
 */
package com.elroren.launcher

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.data.transfer.CloudDriveFileTransferRepository
import com.elroren.data.transfer.LocalFileTransferRepository
import com.elroren.data.transfer.PreparingFileTransferRepository
import com.elroren.data.transfer.RuntimeFileTransferRepository
import com.elroren.data.transfer.StagedFileCleanupReporter
import com.elroren.feature.files.formatChatFileSize
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads run on the platform's persisted download service when the runtime has one, otherwise
 * in a runtime transfer session. The diagnostics observe those downloads, the drive repository adds
 * uploads on top, and source preparation is the outermost layer that callers use.
 */
internal fun createProductionFileTransfers(
    runtime: CozeRuntimeDepend,
    transactionHttpClient: CozeNetworkService,
    defaultHeaders: () -> Map<String, String>,
    cloudDriveUploadGateway: CloudDriveUploadGateway,
    currentTimeMillisProvider: () -> Long,
    fileIoDispatcher: CoroutineDispatcher,
    eventScope: CoroutineScope,
    actions: ActionExecutionContract?,
    transitions: TransitionObserver,
    stability: CozeStability?,
    networkState: String,
    accountGeneration: () -> Long,
    stagedFileCleanupReporter: StagedFileCleanupReporter,
): CozeProductionFileTransfers {
    // The clock is read on every call of this lambda, so each transfer gets the time text for the
    // moment it asks, not the build time.
    val currentTimeText = { formatTransferTime(currentTimeMillisProvider()) }
    val downloadService = runtime.fileDownload
    val transferStore = runtime.fileTransferStore
    // Both services must be present; if either is null the local repository stays null and the
    // runtime session path below is used instead.
    val localRepository = if (downloadService != null && transferStore != null) {
        LocalFileTransferRepository(
            downloadService = downloadService,
            store = transferStore,
            defaultHeaders = defaultHeaders,
            currentTimeText = currentTimeText,
            currentTimeMillis = currentTimeMillisProvider,
            formatBytes = ::formatChatFileSize,
            scope = eventScope,
            formatTime = { timeMillis -> formatTransferTime(timeMillis) },
        )
    } else {
        null
    }
    // Exactly one of localRepository and sessionOwner is non-null, which the checkNotNull below
    // relies on. The lambda passes the owner's start argument through as autoStart.
    val sessionOwner = if (localRepository == null) {
        RuntimeFileTransferSessionOwner { start ->
            RuntimeFileTransferRepository(
                httpClient = transactionHttpClient,
                fileService = runtime.file,
                store = runtime.kv,
                defaultHeaders = defaultHeaders,
                currentTimeText = currentTimeText,
                currentTimeMillis = currentTimeMillisProvider,
                formatTime = { timeMillis -> formatTransferTime(timeMillis) },
                scope = eventScope,
                autoStart = start,
            )
        }
    } else {
        null
    }
    // The owner's current repository is read once here, at construction, as the delegate. isNative
    // is true only when the local repository was chosen.
    val diagnostics = DiagnosticFileTransferRepository(
        delegate = localRepository ?: checkNotNull(sessionOwner).current,
        actions = actions,
        transitions = transitions,
        stability = stability,
        tracker = runtime.tracker,
        platform = networkState,
        isNative = localRepository != null,
        accountGeneration = accountGeneration,
        scope = eventScope,
    )
    // Downloads requested through the cloud drive repository go through the diagnostics layer
    // rather than straight to the backend.
    val cloudDriveRepository = CloudDriveFileTransferRepository(
        downloadRepository = diagnostics,
        uploadGateway = cloudDriveUploadGateway,
        fileService = runtime.file,
        store = runtime.kv,
        currentTimeText = currentTimeText,
        currentTimeMillis = currentTimeMillisProvider,
        formatTime = { timeMillis -> formatTransferTime(timeMillis) },
        formatBytes = ::formatChatFileSize,
        fileIoDispatcher = fileIoDispatcher,
        stagedFileCleanupReporter = stagedFileCleanupReporter,
    )
    // This is the outermost layer, and it is what the result exposes as repository.
    val preparingRepository = PreparingFileTransferRepository(
        delegate = cloudDriveRepository,
        scope = eventScope,
        currentTimeMillis = currentTimeMillisProvider,
    )
    // repository and preparingRepository are the same object. Either localRepository or
    // sessionOwner is null, depending on which backend was chosen.
    return CozeProductionFileTransfers(
        repository = preparingRepository,
        cloudDriveRepository = cloudDriveRepository,
        localRepository = localRepository,
        sessionOwner = sessionOwner,
        diagnostics = diagnostics,
        preparingRepository = preparingRepository,
    )
}
