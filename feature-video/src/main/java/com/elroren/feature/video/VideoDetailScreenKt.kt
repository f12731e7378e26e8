package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.coroutines.cancellation.CancellationException

private const val FreeUserLevel = 0

@Composable
fun VideoDetailScreen(
    fileUri: String,
    fileUrl: String,
    fileName: String,
    shareId: String,
    taskId: String = "",
    trackingFrom: String = "chat_file",
    fileKind: String = "",
    trackingPage: String = "",
    filePreviewRepository: FilePreviewRepository? = null,
    resolveVideoProjectExportUrl: (suspend (String) -> Result<String>)? = null,
    commerceRepository: CommerceRepository,
    accountGeneration: Long = 0L,
    onBack: () -> Unit,
    onOpenSubscription: () -> Unit = {},
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit = { onOpenSubscription() },
    onVideoSaved: () -> Unit = {},
    productTrackingReporter: VideoProductTrackingReporter = NoopVideoProductTrackingReporter,
    dataLoadReporter: VideoDataLoadTechnicalReporter = NoopVideoDataLoadTechnicalReporter,
    actionExecution: ActionExecutionContract? = null,
    mediaReporter: VideoMediaTechnicalReporter = NoopVideoMediaTechnicalReporter,
) {
    val shareVideoUrl = rememberShareVideoUrl()
    val saveVideo = rememberSaveVideoToAlbum()
    val coroutineScope = rememberCoroutineScope()
    val currentDataLoadTechnicalReporter by rememberUpdatedState(dataLoadReporter)
    val currentMediaTechnicalReporter by rememberUpdatedState(mediaReporter)
    var isPreparingDownload by remember { mutableStateOf(false) }
    var showDownloadOptions by remember { mutableStateOf(false) }
    val currentAccountGeneration by rememberUpdatedState(accountGeneration)
    // This state and the two below are keyed on the repository and account generation, so
    // switching accounts resets them and restarts the commerce load.
    var commerceState by remember(commerceRepository, accountGeneration) {
        mutableStateOf<VideoCommerceState>(VideoCommerceState.Loading)
    }
    // Incrementing this key re-runs the commerce effect.
    var commerceLoadRequest by remember(commerceRepository, accountGeneration) { mutableStateOf(1) }
    var downloadIntentPending by remember(commerceRepository, accountGeneration) { mutableStateOf(false) }
    // Any no-brand export intent held by the gate is dropped on an account switch.
    val noBrandExportIntentGate = remember(accountGeneration, commerceRepository) { VideoNoBrandExportIntentGate() }
    val context = VideoDetailContext(fileUri, fileUrl, fileName, shareId)
    val safeProjectName = context.displayName
    // Load state and its retry counter reset whenever the context changes.
    var loadState by remember(context) { mutableStateOf<VideoDetailUiState>(VideoDetailUiState.Loading) }
    var loadRequest by remember(context) { mutableStateOf(0) }

    // Incrementing loadRequest from the retry button re-runs this load.
    LaunchedEffect(filePreviewRepository, context, loadRequest) {
        loadState = VideoDetailUiState.Loading
        // Only video project files report load diagnostics; other files load the same preview
        // without reporting.
        val result = if (isVideoProjectFile(context)) {
            loadVideoDataWithDiagnostics(
                operation = VideoDataLoadOperation.VideoDetailDownload,
                reporter = currentDataLoadTechnicalReporter,
            ) {
                loadVideoDetailPreview(
                    context = context,
                    filePreviewRepository = filePreviewRepository,
                    resolveVideoProjectExportUrl = resolveVideoProjectExportUrl,
                )
            }
        } else {
            loadVideoDetailPreview(
                context = context,
                filePreviewRepository = filePreviewRepository,
                resolveVideoProjectExportUrl = resolveVideoProjectExportUrl,
            )
        }
        // A null result means no preview request could be built, and the error carries no
        // throwable, so the retry-less message view is shown.
        if (result == null) {
            loadState = VideoDetailUiState.Error(message = "参数错误")
            return@LaunchedEffect
        }
        loadState = result.fold(
            onSuccess = { data -> VideoDetailUiState.Loaded(data) },
            onFailure = { error ->
                VideoDetailUiState.Error(
                    message = error.message ?: "视频加载失败",
                    error = error,
                )
            },
        )
    }

    LaunchedEffect(commerceRepository, accountGeneration, commerceLoadRequest) {
        // Results that arrive after an account switch are dropped.
        fun isCurrentAccount(): Boolean = currentAccountGeneration == accountGeneration

        // A cached snapshot is used only when it was taken for this account generation; otherwise
        // the subscription detail is fetched.
        val detail = commerceRepository.getCommerceSubscriptionSnapshot()
            ?.takeIf { snapshot -> snapshot.scope.accountGeneration == accountGeneration }
            ?.subscriptionDetail
            ?: commerceRepository.getSubscriptionDetail().getOrElse { error ->
                if (error is CancellationException) throw error
                // currentAccountGeneration follows the latest argument while accountGeneration is
                // the value this run captured, so a result for an account that is no longer
                // current changes nothing.
                if (!isCurrentAccount()) return@LaunchedEffect
                val message = error.message ?: "权益状态加载失败"
                commerceState = VideoCommerceState.Unavailable(message)
                // The gate decides whether this failure is reported, so the toast is not shown on
                // every failed load.
                if (noBrandExportIntentGate.onCommerceLoadFailed()) {
                    CozeToastManager.showError(message)
                }
                // A download the user already asked for still goes ahead as a plain download when
                // commerce data can't be loaded.
                if (downloadIntentPending) {
                    downloadIntentPending = false
                    enqueueDownload()
                }
                return@LaunchedEffect
            }
        if (!isCurrentAccount()) return@LaunchedEffect
        // A pending download is gated on the level as soon as the detail is known, without waiting
        // for the plan benefits below.
        if (downloadIntentPending) {
            handleDownloadAction(downloadOptionsGateActionForLevel(detail.currentLevel))
        }
        commerceRepository
            .getUpgradePlanBenefits(UpgradeBenefitType(388))
            .fold(
                onSuccess = { plans ->
                    if (!isCurrentAccount()) return@LaunchedEffect
                    val loadedCommerceState = VideoCommerceState.Loaded(
                        detail.summary.planName,
                        detail.currentLevel,
                        hasVideoNoBrandExportBenefit(detail.currentLevel, plans),
                    )
                    commerceState = loadedCommerceState
                    handleNoBrandExportAction(noBrandExportIntentGate.onCommerceLoaded(loadedCommerceState))
                },
                onFailure = { error ->
                    if (error is CancellationException) throw error
                    if (!isCurrentAccount()) return@LaunchedEffect
                    val message = error.message ?: "权益状态加载失败"
                    commerceState = VideoCommerceState.Unavailable(message)
                    if (noBrandExportIntentGate.onCommerceLoadFailed()) {
                        CozeToastManager.showError(message)
                    }
                    if (downloadIntentPending) {
                        downloadIntentPending = false
                        enqueueDownload()
                    }
                },
            )
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        VideoDetailSystemBars()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VideoDetailHeader(
                safeProjectName.ifBlank { "视频详情" },
                onBack,
            )
            when (val state = loadState) {
                VideoDetailUiState.Loading -> {
                    VideoStateContent(
                        "视频加载中...",
                        "正在解析视频地址",
                        Modifier.weight(1f),
                    )
                }

                is VideoDetailUiState.Error -> {
                    // Only errors with a throwable get the retry page; message-only errors have
                    // nothing to retry.
                    if (state.error != null) {
                        PageErrorState(
                            error = state.error,
                            logScope = "video_detail",
                            modifier = Modifier.weight(1f),
                            failureCopy = PageFailureCopy(
                                title = "视频加载失败",
                            ),
                            onRetry = { loadRequest += 1 },
                        )
                    } else {
                        VideoStateContent(
                            "",
                            state.message,
                            Modifier.weight(1f),
                        )
                    }
                }

                is VideoDetailUiState.Loaded -> {
                    // The preview shows as busy while a download is being prepared or still
                    // waiting for commerce data.
                    VideoDetailPreviewContent(
                        state.data,
                        isPreparingDownload || downloadIntentPending,
                        !showDownloadOptions,
                        ::shareVideo,
                        { errorMessage ->
                            productTrackingReporter.onPlaybackError(safeProjectName, fileKind, trackingPage, errorMessage)
                        },
                        {
                            // Until commerce state is loaded the level is unknown, so the tap asks
                            // for commerce data first.
                            handleDownloadAction(
                                when (val currentCommerceState = commerceState) {
                                    is VideoCommerceState.Loaded ->
                                        downloadOptionsGateActionForLevel(currentCommerceState.currentLevel)
                                    else -> DownloadOptionsGateAction.RequestCommerceThenGate
                                },
                            )
                        },
                        Modifier.weight(1f),
                    )
                }
            }
        }

        // Drawn after the column so the sheet sits above the preview.
        if (showDownloadOptions) {
            VideoDownloadOptionsSheet(
                safeProjectName,
                commerceState,
                {
                    // Closing the sheet cancels the gate so a no-brand export waiting on commerce
                    // data is not started afterwards.
                    noBrandExportIntentGate.cancel()
                    showDownloadOptions = false
                },
                {
                    noBrandExportIntentGate.cancel()
                    showDownloadOptions = false
                    enqueueDownload()
                },
                {
                    handleNoBrandExportAction(noBrandExportIntentGate.onNoBrandExportRequested(commerceState))
                },
                onOpenSubscription,
                { productTrackingReporter.onDownloadOptionsShown(taskId) },
            )
        }
        // Placed last in the box so toasts draw above the sheet.
        CozeToastHost()
    }
}
