/*
 * Shows one global toast for file upload and download events, and hosts the download transfer
 * panel. GlobalFileTransferToastHost passes each task list to a tracker, which returns the next
 * toast kind. The extension properties below map that kind to its text, variant, duration, action
 * and action target. Route and suppression flags decide whether a toast is composed at all. The
 * transition helpers compare current tasks with earlier snapshots, keyed by task id, to find
 * transfers that have just ended.
 */
package com.elroren.launcher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import com.elroren.feature.files.FileTransferShareFailureReporter
import com.elroren.feature.files.FilesDownloadTransferPanel
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.toast.CozeToast
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastVariant

/**
 * Statuses after which a transfer no longer runs; used to find a task that moved from active to
 * finished.
 */
private val terminalTransferStatuses = setOf(
    FileTransferStatus.Completed,
    FileTransferStatus.Failed,
    FileTransferStatus.Cancelled,
)

@Composable
internal fun GlobalFileTransferToastHost(
    tasks: List<FileTransferTask>,
    currentRoute: String,
    onOpenTransferList: () -> Unit,
    progressSuppressed: Boolean,
    onOpenDownloadPanel: () -> Unit,
    onVisibilityChanged: (Boolean) -> Unit = {},
) {
    // Remembered across recompositions; after each update its eventVersion is copied into
    // toastVersion.
    val tracker = remember { GlobalFileTransferToastTracker() }
    val activeToast = remember { mutableStateOf<GlobalFileTransferToastKind?>(null) }
    val toastVersion = remember { mutableStateOf(0) }
    // Query parameters are stripped, so "files/transfers?tab=x" still counts as the transfer
    // screen.
    val isOnTransferScreen = currentRoute.substringBefore('?') == "files/transfers"
    val shouldSuppressAllToasts =
        currentRoute.isBlank() ||
            currentRoute.isCozeAuthenticationRoute() ||
            progressSuppressed
    // The tracker is told to only track when toasts are suppressed or the transfer screen is open,
    // and in that case dismissing a toast does not fall back to the progress toast.
    val shouldTrackTransfers = shouldSuppressAllToasts || isOnTransferScreen

    // Runs again whenever the task list or either flag changes. The current toast is passed in so
    // the tracker can choose what follows it, and the result is dropped, not kept for later, while
    // suppression holds.
    LaunchedEffect(tasks, shouldTrackTransfers, shouldSuppressAllToasts) {
        val nextToast = tracker.update(
            tasks,
            shouldTrackTransfers,
            activeToast.value,
        )
        toastVersion.value = tracker.eventVersion
        activeToast.value = if (shouldSuppressAllToasts) {
            null
        } else {
            nextToast
        }
    }
    // Reports whether a toast is really on screen, so callers can react when it appears or goes
    // away.
    LaunchedEffect(activeToast.value, shouldSuppressAllToasts) {
        onVisibilityChanged(activeToast.value != null && !shouldSuppressAllToasts)
    }

    // Nothing is composed when no toast is active.
    val toastKind = activeToast.value ?: return
    // A new event version restarts the toast even when the kind stays the same.
    key(toastVersion.value) {
        CozeToast(
            visible = true,
            message = tracker.messageFor(toastKind),
            variant = toastKind.variant,
            duration = toastKind.durationMillis,
            action = if (isOnTransferScreen || !toastKind.showsTransferAction) {
                null
            } else {
                ToastAction(
                    label = "查看",
                    onClick = {
                        activeToast.value = null
                        when (toastKind.viewTarget) {
                            GlobalFileTransferToastViewTarget.FullTransferList -> onOpenTransferList()
                            GlobalFileTransferToastViewTarget.DownloadPanel -> onOpenDownloadPanel()
                        }
                    },
                )
            },
            onDismiss = {
                activeToast.value = if (shouldTrackTransfers) {
                    null
                } else {
                    // Outside tracking-only mode, a dismissed toast is replaced by Downloading if
                    // any download is still running. For example, a 5000 ms completion toast that
                    // closes while a second file is downloading brings the progress toast back.
                    tasks.activeToastKind()
                }
            },
        )
    }
}

@Composable
internal fun GlobalFileDownloadTransferPanelHost(
    visible: Boolean,
    fileTransferRepository: FileTransferRepository,
    fileService: CozeFileService,
    currentTimeMillis: () -> Long,
    shareFailureReporter: FileTransferShareFailureReporter,
    onDismiss: () -> Unit,
    onGoHome: () -> Unit,
) {
    // The back handler is installed only while the panel is open, so a back press then calls
    // onDismiss.
    if (visible) {
        CozePlatformBackHandler(
            enabled = true,
            onBack = onDismiss,
        )
    }
    CozeCurrentAppearanceTheme {
        // Sharing a finished task wraps its local uri, name and mime type in a one-file share
        // request titled with the task name; feedback and errors go to the global toast manager.
        FilesDownloadTransferPanel(
            open = visible,
            fileTransferRepository = fileTransferRepository,
            onDismiss = onDismiss,
            onGoHome = onGoHome,
            shareCompletedTask = { task ->
                fileService.share(
                    CozeShareRequest(
                        files = listOf(CozeFileRef(task.localUri, task.name, task.mimeType)),
                        title = task.name,
                    ),
                )
            },
            reporter = shareFailureReporter,
            showFeedback = CozeToastManager::showText,
            showError = CozeToastManager::showError,
            currentTimeMillis = currentTimeMillis,
        )
    }
}

/**
 * Fixed text for each kind; the host asks the tracker for the message rather than reading this
 * directly.
 */
internal val GlobalFileTransferToastKind.defaultMessage: String
    get() = when (this) {
        GlobalFileTransferToastKind.UploadQueued -> "已添加至上传列表"
        GlobalFileTransferToastKind.UploadCompleted -> "上传成功"
        GlobalFileTransferToastKind.UploadFailed -> "上传失败"
        GlobalFileTransferToastKind.Downloading -> "正在下载文件"
        GlobalFileTransferToastKind.Completed -> "全部下载成功"
        GlobalFileTransferToastKind.Failed -> "下载失败"
    }

/**
 * Upload results win over other kinds: from [(Downloading, a), (UploadFailed, b)] it returns
 * (UploadFailed, b), and with no upload result the first pair is used. The list must not be empty,
 * since first() throws NoSuchElementException.
 */
internal fun List<Pair<GlobalFileTransferToastKind, String?>>.preferredToast(): Pair<GlobalFileTransferToastKind, String?> =
    firstOrNull { (kind, _) ->
        kind == GlobalFileTransferToastKind.UploadCompleted ||
            kind == GlobalFileTransferToastKind.UploadFailed
    } ?: first()

/**
 * Queued is plain text, results use success or error, and the running download uses the loading
 * style.
 */
internal val GlobalFileTransferToastKind.variant: ToastVariant
    get() = when (this) {
        GlobalFileTransferToastKind.UploadQueued -> ToastVariant.Text
        GlobalFileTransferToastKind.UploadCompleted,
        GlobalFileTransferToastKind.Completed,
        -> ToastVariant.Success

        GlobalFileTransferToastKind.UploadFailed,
        GlobalFileTransferToastKind.Failed,
        -> ToastVariant.Error

        GlobalFileTransferToastKind.Downloading -> ToastVariant.Loading
    }

private val GlobalFileTransferToastKind.isProgress: Boolean
    get() = this == GlobalFileTransferToastKind.Downloading

/**
 * Every kind except Downloading counts as terminal, including UploadQueued.
 */
internal val GlobalFileTransferToastKind.isTerminal: Boolean
    get() = !isProgress

/**
 * 0 for the progress toast, 2000 ms for the queued notice and 5000 ms for every result kind.
 */
internal val GlobalFileTransferToastKind.durationMillis: Long
    get() = when {
        isProgress -> 0L
        this == GlobalFileTransferToastKind.UploadQueued -> 2_000L
        else -> 5_000L
    }

/**
 * Upload result toasts carry no action button.
 */
private val GlobalFileTransferToastKind.showsTransferAction: Boolean
    get() = when (this) {
        GlobalFileTransferToastKind.UploadQueued,
        GlobalFileTransferToastKind.Downloading,
        GlobalFileTransferToastKind.Completed,
        GlobalFileTransferToastKind.Failed,
        -> true

        GlobalFileTransferToastKind.UploadCompleted,
        GlobalFileTransferToastKind.UploadFailed,
        -> false
    }

internal val GlobalFileTransferToastKind.viewTarget: GlobalFileTransferToastViewTarget
    get() = when (this) {
        GlobalFileTransferToastKind.UploadQueued -> GlobalFileTransferToastViewTarget.FullTransferList
        GlobalFileTransferToastKind.Downloading,
        GlobalFileTransferToastKind.Completed,
        GlobalFileTransferToastKind.Failed,
        -> GlobalFileTransferToastViewTarget.DownloadPanel

        // Upload result kinds map to the download panel, but their showsTransferAction is false,
        // so the host never builds an action that reads this target for them.
        GlobalFileTransferToastKind.UploadCompleted,
        GlobalFileTransferToastKind.UploadFailed,
        -> GlobalFileTransferToastViewTarget.DownloadPanel
    }

/**
 * True only while data is moving; Pending and Paused do not count.
 */
internal val FileTransferStatus.isProgressTransfer: Boolean
    get() = this == FileTransferStatus.Uploading || this == FileTransferStatus.Downloading

/**
 * Paused counts as active for downloads but not for uploads.
 */
internal fun FileTransferStatus.isActiveFor(type: FileTransferType): Boolean = when (type) {
    FileTransferType.Upload -> this == FileTransferStatus.Pending || this == FileTransferStatus.Uploading
    FileTransferType.Download ->
        this == FileTransferStatus.Pending ||
            this == FileTransferStatus.Downloading ||
            this == FileTransferStatus.Paused
}

/**
 * Only a download in Downloading status yields the progress kind; pending or paused downloads and
 * running uploads give null.
 */
internal fun List<FileTransferTask>.activeToastKind(): GlobalFileTransferToastKind? =
    if (any { task ->
            task.type == FileTransferType.Download &&
                task.status == FileTransferStatus.Downloading
        }
    ) {
        GlobalFileTransferToastKind.Downloading
    } else {
        null
    }

internal fun FileTransferType.completedToastKind(): GlobalFileTransferToastKind =
    if (this == FileTransferType.Upload) {
        GlobalFileTransferToastKind.UploadCompleted
    } else {
        GlobalFileTransferToastKind.Completed
    }

internal fun FileTransferType.failedToastKind(): GlobalFileTransferToastKind =
    if (this == FileTransferType.Upload) {
        GlobalFileTransferToastKind.UploadFailed
    } else {
        GlobalFileTransferToastKind.Failed
    }

/**
 * A missing snapshot means the task was not seen before and never counts as active, so a task
 * first seen already finished raises no transition.
 */
internal fun TransferSnapshot?.wasActive(type: FileTransferType): Boolean =
    this != null &&
        this.type == type &&
        status.isActiveFor(type)

/**
 * True when some task of the given type is now Completed, Failed or Cancelled and its previous
 * snapshot was active; tasks restored from persistence are skipped.
 */
internal fun List<FileTransferTask>.anyTerminalTransitionFrom(
    previous: Map<String, TransferSnapshot>,
    type: FileTransferType,
): Boolean = any { task ->
    task.type == type &&
        !task.isRestoredFromPersistence &&
        task.status in terminalTransferStatuses &&
        previous[task.id].wasActive(type)
}

/**
 * The same test as anyTerminalTransitionFrom but limited to Cancelled, so a cancellation can be
 * told apart from a completion or a failure.
 */
internal fun List<FileTransferTask>.anyCancelledTransitionFrom(
    previous: Map<String, TransferSnapshot>,
    type: FileTransferType,
): Boolean = any { task ->
    task.type == type &&
        !task.isRestoredFromPersistence &&
        task.status == FileTransferStatus.Cancelled &&
        previous[task.id].wasActive(type)
}
