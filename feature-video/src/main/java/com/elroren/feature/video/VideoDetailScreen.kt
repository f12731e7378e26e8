/*
 * Top-level helpers for the video detail screen that turn share, download and no-brand export
 * actions into changes on Compose state holders, toasts, tracking events and queued downloads. A
 * download or no-brand export click first maps the current VideoCommerceState to a gate action,
 * then the matching handle*Action function runs it. It may enqueue the download, open the options,
 * request an upgrade dialog, or ask for commerce data by incrementing commerceLoadRequest.
 * Commerce loading is only signalled by that counter, never performed here. loadVideoDetailPreview
 * picks one of three ways to produce preview data for a VideoDetailContext.
 */
package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once with a toast when the resolved URL is blank, so no coroutine is launched.
 * Otherwise it runs the share inside executeVideoMediaOperation, tagged PreviewShare, and shows
 * the error message on failure, or a fixed fallback text when the message is null.
 */
internal fun shareVideo(
    scope: CoroutineScope,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    displayName: String,
) {
    val videoUrl = resolvedVideoUrl(uiState)
    if (videoUrl.isBlank()) {
        CozeToastManager.showText("视频分享地址不可用")
        return
    }
    // mediaReporter.value is read when the coroutine starts, not when shareVideo is called, so the
    // operation uses whichever reporter is current at that moment.
    scope.launch {
        executeVideoMediaOperation(
            VideoMediaOperation.PreviewShare,
            actionContract,
            mediaReporter.value,
        ) {
            shareVideoUrl(displayName, videoUrl)
        }.onFailure { error ->
            CozeToastManager.showText(error.message ?: "未找到可用的分享应用")
        }
    }
}

/**
 * Requests commerce data at most once while a load is running or finished; only states other than
 * Loading and Loaded let a new request through.
 */
private fun loadCommerceState(
    commerceState: MutableState<VideoCommerceState>,
    commerceLoadRequest: MutableState<Int>,
) {
    if (
        commerceState.value is VideoCommerceState.Loading ||
        commerceState.value is VideoCommerceState.Loaded
    ) return
    // The state is set to Loading before the counter changes, so a second call that arrives before
    // the load ends hits the guard above. Example: counter 3 becomes 4 once, not 5.
    commerceState.value = VideoCommerceState.Loading
    commerceLoadRequest.value = commerceLoadRequest.value + 1
}

/**
 * pendingOperation is cleared on Download and ShowOptions and set on AwaitCommerce, so it is true
 * only while the click is still waiting on commerce data.
 */
internal fun handleDownloadAction(
    action: VideoDownloadOptionsGateAction,
    pendingOperation: MutableState<Boolean>,
    reporter: VideoProductTrackingReporter,
    context: VideoDetailContext,
    displayName: String,
    fileUrl: String,
    source: String,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    onEnqueued: () -> Unit,
    showOptions: MutableState<Boolean>,
    commerceState: MutableState<VideoCommerceState>,
    commerceLoadRequest: MutableState<Int>,
) {
    when (action) {
        VideoDownloadOptionsGateAction.Download -> {
            pendingOperation.value = false
            enqueueDownload(
                reporter,
                context,
                displayName,
                fileUrl,
                source,
                scope,
                downloading,
                uiState,
                actionContract,
                mediaReporter,
                shareVideoUrl,
                onEnqueued,
            )
        }

        VideoDownloadOptionsGateAction.ShowOptions -> {
            pendingOperation.value = false
            showOptions.value = true
        }

        is VideoDownloadOptionsGateAction.AwaitCommerce -> {
            pendingOperation.value = true
            CozeToastManager.showText(action.message)
            // The gate decides whether this click should start a load; even when it does,
            // loadCommerceState still skips the request if one is already Loading or Loaded.
            if (action.shouldStartLoading) {
                loadCommerceState(commerceState, commerceLoadRequest)
            }
        }
    }
}

/**
 * Unlike the download path, this one never touches pendingOperation; it closes the dialog before
 * enqueuing and leaves it as is for every other action.
 */
internal fun handleNoBrandExportAction(
    action: VideoNoBrandExportGateAction,
    reporter: VideoProductTrackingReporter,
    source: String,
    onUpgradeRequested: (UpgradeDialogRequest) -> Unit,
    commerceState: MutableState<VideoCommerceState>,
    commerceLoadRequest: MutableState<Int>,
    showNoBrandDialog: MutableState<Boolean>,
    context: VideoDetailContext,
    displayName: String,
    fileUrl: String,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    onEnqueued: () -> Unit,
) {
    when (action) {
        VideoNoBrandExportGateAction.Download -> {
            showNoBrandDialog.value = false
            enqueueDownload(
                reporter,
                context,
                displayName,
                fileUrl,
                source,
                scope,
                downloading,
                uiState,
                actionContract,
                mediaReporter,
                shareVideoUrl,
                onEnqueued,
            )
        }

        is VideoNoBrandExportGateAction.AwaitCommerce -> {
            CozeToastManager.showText(action.message)
            if (action.shouldStartLoading) {
                loadCommerceState(commerceState, commerceLoadRequest)
            }
        }

        // The click_entrance event is reported before the upgrade callback runs, so it is recorded
        // even if the callback navigates away.
        VideoNoBrandExportGateAction.OpenUpgrade -> {
            reporter.reportSafely(
                "coze_subscription_action",
                videoNoBrandExportSubscriptionProperties("click_entrance", source),
            )
            onUpgradeRequested(videoNoBrandExportUpgradeRequest())
        }
        VideoNoBrandExportGateAction.None -> Unit
    }
}

/**
 * Increments the stored Int by one, for example 0 to 1. This writes a new value, so Compose
 * readers of the state see a change.
 */
private fun MutableState<Int>.bumpRefreshCount() {
    value = value + 1
}

/**
 * Sends a claw_file_action event whose properties are built from the action name and the file's
 * URI, URL and name.
 */
private fun reportClawFileAction(
    reporter: VideoProductTrackingReporter,
    fileUri: String,
    fileUrl: String,
    fileName: String,
    actionName: String,
) {
    reporter.reportSafely(
        "claw_file_action",
        videoClawFileActionProperties(actionName, fileUri, fileUrl, fileName),
    )
}

/**
 * Takes the gate action from the commerce state as it is at click time, then hands it to
 * handleDownloadAction with the same state holders.
 */
private fun handleDownloadClick(
    pendingOperation: MutableState<Boolean>,
    reporter: VideoProductTrackingReporter,
    context: VideoDetailContext,
    displayName: String,
    fileUrl: String,
    source: String,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    onEnqueued: () -> Unit,
    showOptions: MutableState<Boolean>,
    commerceState: MutableState<VideoCommerceState>,
    commerceLoadRequest: MutableState<Int>,
) {
    handleDownloadAction(
        action = commerceState.value.toDownloadOptionsGateAction(),
        pendingOperation = pendingOperation,
        reporter = reporter,
        context = context,
        displayName = displayName,
        fileUrl = fileUrl,
        source = source,
        scope = scope,
        downloading = downloading,
        uiState = uiState,
        actionContract = actionContract,
        mediaReporter = mediaReporter,
        shareVideoUrl = shareVideoUrl,
        onEnqueued = onEnqueued,
        showOptions = showOptions,
        commerceState = commerceState,
        commerceLoadRequest = commerceLoadRequest,
    )
}

/**
 * Clears the gate's pending intent and hides the dialog, so a later commerce update finds no
 * waiting no-brand export.
 */
private fun cancelNoBrandExportIntent(
    buttonGate: VideoNoBrandExportIntentGate,
    showNoBrandDialog: MutableState<Boolean>,
) {
    buttonGate.cancelPendingIntent()
    showNoBrandDialog.value = false
}

/**
 * Clears the pending intent and closes the dialog, like a cancel, and then enqueues the download
 * directly without asking the gate or checking commerce state again.
 */
private fun confirmNoBrandExportDownload(
    buttonGate: VideoNoBrandExportIntentGate,
    showNoBrandDialog: MutableState<Boolean>,
    reporter: VideoProductTrackingReporter,
    context: VideoDetailContext,
    displayName: String,
    fileUrl: String,
    source: String,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    onEnqueued: () -> Unit,
) {
    buttonGate.cancelPendingIntent()
    showNoBrandDialog.value = false
    enqueueDownload(
        reporter,
        context,
        displayName,
        fileUrl,
        source,
        scope,
        downloading,
        uiState,
        actionContract,
        mediaReporter,
        shareVideoUrl,
        onEnqueued,
    )
}

/**
 * The gate receives the current commerce state and may keep a pending intent; cancelPendingIntent
 * in the cancel and confirm paths clears it.
 */
private fun handleNoBrandExportClick(
    buttonGate: VideoNoBrandExportIntentGate,
    commerceState: MutableState<VideoCommerceState>,
    reporter: VideoProductTrackingReporter,
    source: String,
    onUpgradeRequested: (UpgradeDialogRequest) -> Unit,
    commerceLoadRequest: MutableState<Int>,
    showNoBrandDialog: MutableState<Boolean>,
    context: VideoDetailContext,
    displayName: String,
    fileUrl: String,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    uiState: MutableState<VideoDetailUiState>,
    actionContract: ActionExecutionContract?,
    mediaReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    onEnqueued: () -> Unit,
) {
    handleNoBrandExportAction(
        action = buttonGate.onNoBrandExportClick(commerceState.value),
        reporter = reporter,
        source = source,
        onUpgradeRequested = onUpgradeRequested,
        commerceState = commerceState,
        commerceLoadRequest = commerceLoadRequest,
        showNoBrandDialog = showNoBrandDialog,
        context = context,
        displayName = displayName,
        fileUrl = fileUrl,
        scope = scope,
        downloading = downloading,
        uiState = uiState,
        actionContract = actionContract,
        mediaReporter = mediaReporter,
        shareVideoUrl = shareVideoUrl,
        onEnqueued = onEnqueued,
    )
}

/**
 * Counterpart of the click_entrance event: the same subscription event with show_entrance, sent
 * when the no-brand export entry is displayed.
 */
internal fun reportNoBrandExportShown(
    reporter: VideoProductTrackingReporter,
    source: String,
) {
    reporter.reportSafely(
        "coze_subscription_action",
        videoNoBrandExportSubscriptionProperties("show_entrance", source),
    )
}

/**
 * Null means there is nothing to load, which is different from a failed Result. A project file
 * takes the export URL path only when a resolver is given; otherwise it falls through to the steps
 * below.
 */
suspend fun loadVideoDetailPreview(
    context: VideoDetailContext,
    repository: FilePreviewRepository?,
    resolveVideoProjectExportUrl: (suspend (String) -> Result<String>)? = null,
): Result<FilePreviewData>? {
    if (context.identity.isBlank() || context.displayName.isBlank()) return null
    // Video project files are previewed through their exported video URL.
    if (context.isVideoProjectFile() && resolveVideoProjectExportUrl != null) {
        // mapCatching turns a blank export URL into a failed Result, because require throws
        // IllegalArgumentException inside it, rather than returning preview data with no playable
        // URL.
        return resolveVideoProjectExportUrl(context.identity).mapCatching { exportUrl ->
            require(exportUrl.isNotBlank()) { "暂未生成可播放的视频" }
            FilePreviewData(
                context.identity,
                context.displayName,
                exportUrl,
            )
        }
    }
    if (repository == null) {
        // Without a repository, use whichever of fileUrl / fileUri is an http(s) URL.
        val authenticatedUrl = context.fileUrl.takeIf {
            it.startsWith("http://") || it.startsWith("https://")
        } ?: context.fileUri.takeIf {
            it.startsWith("http://") || it.startsWith("https://")
        }.orEmpty()
        return Result.success(
            FilePreviewData(
                context.identity,
                context.displayName,
                authenticatedUrl,
            ),
        )
    }
    // shareId is passed by name; fileUri, fileUrl and displayName are passed in this order.
    return repository.getFilePreview(
        context.fileUri,
        context.fileUrl,
        context.displayName,
        false,
        shareId = context.shareId,
    )
}

/**
 * Only identity has its query removed before the suffix check. For example, "p/a.CVP?t=1" becomes
 * "p/a.CVP" and matches because case is ignored. displayName is checked as a whole.
 */
internal fun VideoDetailContext.isVideoProjectFile(): Boolean {
    return displayName.endsWith(".cvp", ignoreCase = true) ||
        identity.substringBefore('?').endsWith(".cvp", ignoreCase = true)
}
