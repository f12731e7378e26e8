/*
 * Renders a full-screen black video page that loads a playable preview for a file, plays it, and
 * offers share and export to the photo album. Export can open an options sheet whose no-watermark
 * choice depends on the account's subscription benefits. VideoDetailScreen keeps its state in
 * remembered holders and passes them to top-level helpers such as enqueueDownload and
 * handleDownloadAction, which read and write the same state the UI observes. Two independent
 * effects fill VideoDetailUiState and VideoCommerceState. An export requested while commerce is
 * still loading is resumed once that load ends.
 */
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FilePreviewData
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import com.elroren.ui.components.foundation.CozeModalBottomSheet

/**
 * Level that marks a free account; isFreeUserLevel treats this value and anything lower as free.
 */
private const val FreeUserLevel = 0

/**
 * Entry composable for the page. accountGeneration separates commerce data between accounts: a new
 * value discards the commerce state, the pending export flag and the no-brand intent gate. The
 * default onOpenUpgradeDialog ignores its request and opens the subscription page.
 */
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
    // Held through rememberUpdatedState so the long-running load effect reports to the newest
    // reporter without restarting when the caller passes a new one.
    val currentDataLoadTechnicalReporter by rememberUpdatedState(dataLoadReporter)
    // Kept as a State rather than delegated because enqueueDownload reads it inside a coroutine
    // launched later, so the read sees whichever media reporter is current when the save runs.
    val currentMediaTechnicalReporterState = rememberUpdatedState(mediaReporter)
    // Raw holders sit next to each delegated var because the top-level helpers need the
    // MutableState itself to read and write it.
    val isPreparingDownloadState = remember { mutableStateOf(false) }
    var isPreparingDownload by isPreparingDownloadState
    val showDownloadOptionsState = remember { mutableStateOf(false) }
    var showDownloadOptions by showDownloadOptionsState
    // Always the newest accountGeneration, while the commerce effect captures the value it started
    // with; comparing the two tells a resumed result that the account changed during its
    // suspension.
    val currentAccountGeneration by rememberUpdatedState(accountGeneration)
    // Keyed on repository and account generation, so switching either starts again at Loading
    // instead of showing the previous account's plan.
    val commerceStateHolder = remember(commerceRepository, accountGeneration) {
        mutableStateOf<VideoCommerceState>(VideoCommerceState.Loading)
    }
    var commerceState by commerceStateHolder
    // Request counter for the commerce effect, which reruns each time this value changes; it
    // resets with the other commerce holders on an account switch.
    val commerceLoadRequestState = remember(commerceRepository, accountGeneration) { mutableStateOf(1) }
    var commerceLoadRequest by commerceLoadRequestState
    // Set when an export was asked for before commerce was known; the commerce effect resolves it
    // after the load succeeds or fails.
    val downloadIntentPendingState = remember(commerceRepository, accountGeneration) { mutableStateOf(false) }
    var downloadIntentPending by downloadIntentPendingState
    // A fresh gate per account and repository, so an intent recorded for one account is never
    // acted on for another.
    val noBrandExportIntentGate = remember(accountGeneration, commerceRepository) { VideoNoBrandExportIntentGate() }
    // Rebuilt on every recomposition; the holders below are keyed on it, so a context that does
    // not compare equal to the previous one resets the load state and the retry counter.
    val context = VideoDetailContext(fileUri, fileUrl, fileName, shareId)
    val safeProjectName = context.displayName
    val loadStateHolder = remember(context) { mutableStateOf<VideoDetailUiState>(VideoDetailUiState.Loading) }
    var loadState by loadStateHolder
    // Retry counter for the preview effect; the error page's retry increments it to run the load
    // again.
    var loadRequest by remember(context) { mutableStateOf(0) }

    // The top-level helpers take the screen's state holders; these closures hand them on. The
    // downloads save through saveVideo, and the helpers' displayName, fileUrl and source slots
    // reach enqueueDownload as its tracking source, file name and task id.
    fun enqueueDownload() = com.elroren.feature.video.enqueueDownload(
        productTrackingReporter, context, trackingFrom, safeProjectName, taskId, coroutineScope,
        isPreparingDownloadState, loadStateHolder, actionExecution, currentMediaTechnicalReporterState,
        saveVideo, onVideoSaved,
    )
    // Same wiring as enqueueDownload, plus the pending-export flag, the sheet visibility and the
    // commerce holders, all handed over with the gate action.
    fun handleDownloadAction(action: VideoDownloadOptionsGateAction) = com.elroren.feature.video.handleDownloadAction(
        action, downloadIntentPendingState, productTrackingReporter, context, trackingFrom, safeProjectName, taskId,
        coroutineScope, isPreparingDownloadState, loadStateHolder, actionExecution,
        currentMediaTechnicalReporterState, saveVideo, onVideoSaved, showDownloadOptionsState, commerceStateHolder,
        commerceLoadRequestState,
    )
    // Gets both onOpenUpgradeDialog and the full download wiring, since a no-brand gate action can
    // be an upgrade prompt or a save.
    fun handleNoBrandExportAction(action: VideoNoBrandExportGateAction) = com.elroren.feature.video.handleNoBrandExportAction(
        action, productTrackingReporter, taskId, onOpenUpgradeDialog, commerceStateHolder, commerceLoadRequestState,
        showDownloadOptionsState, context, trackingFrom, safeProjectName, coroutineScope, isPreparingDownloadState,
        loadStateHolder, actionExecution, currentMediaTechnicalReporterState, saveVideo, onVideoSaved,
    )
    // Sharing needs only the loaded URL from loadStateHolder and the media diagnostics, not the
    // commerce state.
    fun shareVideo() = com.elroren.feature.video.shareVideo(
        coroutineScope, loadStateHolder, actionExecution, currentMediaTechnicalReporterState, shareVideoUrl,
        safeProjectName,
    )

    // Reruns when the repository, the context or the retry counter changes; resetting to Loading
    // first makes a retry show the loading copy instead of the old error.
    LaunchedEffect(filePreviewRepository, context, loadRequest) {
        loadState = VideoDetailUiState.Loading
        // Only video project files go through the data-load diagnostics under VideoDetailDownload;
        // other files load without a technical report.
        val result = if (context.isVideoProjectFile()) {
            // The null result (no request could be built) stays outside the diagnostics, which
            // take only a Result.
            loadVideoDetailPreview(
                context = context,
                repository = filePreviewRepository,
                resolveVideoProjectExportUrl = resolveVideoProjectExportUrl,
            )?.let { preview ->
                loadVideoDataWithDiagnostics(
                    operation = VideoDataLoadOperation.VideoDetailDownload,
                    reporter = currentDataLoadTechnicalReporter,
                ) { preview }
            }
        } else {
            loadVideoDetailPreview(
                context = context,
                repository = filePreviewRepository,
                resolveVideoProjectExportUrl = resolveVideoProjectExportUrl,
            )
        }
        // A null result becomes an Error without a throwable, which the Error branch below renders
        // as plain text with no retry.
        if (result == null) {
            loadState = VideoDetailUiState.Error(message = "参数错误")
            return@LaunchedEffect
        }
        // A failure keeps its throwable so PageErrorState can offer a retry; a null message falls
        // back to the generic load-failure copy.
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

    // Loads commerce once per repository, account generation and request count. Loaded is stored
    // only after both the subscription detail and the plan benefits arrive; either failure stores
    // Unavailable and, if an export was waiting, runs the plain export.
    LaunchedEffect(commerceRepository, accountGeneration, commerceLoadRequest) {
        // Results that arrive after an account switch are dropped.
        fun isCurrentAccount(): Boolean = currentAccountGeneration == accountGeneration

        // A cached snapshot counts only when scoped to this effect's generation; a snapshot for
        // generation 3 while the effect runs for 4 is skipped and getSubscriptionDetail is called
        // instead.
        val detail = commerceRepository.getCommerceSubscriptionSnapshot()
            ?.takeIf { snapshot -> snapshot.scope.accountGeneration == accountGeneration }
            ?.subscriptionDetail
            ?: commerceRepository.getSubscriptionDetail().getOrElse { error ->
                if (error is CancellationException) throw error
                // Cancellation was rethrown just above so leaving the composition never becomes
                // Unavailable; a failure that arrives for a stale account is dropped without
                // touching state.
                if (!isCurrentAccount()) return@LaunchedEffect
                val message = error.message ?: "权益状态加载失败"
                commerceState = VideoCommerceState.Unavailable(message)
                // The gate is told of every failure, and only its true answer raises the error
                // toast.
                if (noBrandExportIntentGate.onCommerceLoadFailed()) {
                    CozeToastManager.showError(message)
                }
                // A waiting export is not lost when commerce fails: the flag is cleared first,
                // then the plain export runs.
                if (downloadIntentPending) {
                    downloadIntentPending = false
                    enqueueDownload()
                }
                return@LaunchedEffect
            }
        // Checked after the fetch because the suspension is where an account switch can slip in.
        if (!isCurrentAccount()) return@LaunchedEffect
        if (downloadIntentPending) {
            // A waiting export is resolved from the level alone, before benefits load: level 0
            // gives ShowOptions, level 2 gives Download.
            handleDownloadAction(downloadOptionsGateActionForLevel(detail.currentLevel))
        }
        // The Loaded state needs this plan list to compute hasNoBrandExportRight, so commerce
        // stays Loading until this call returns.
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
                        // Same fallback as for a failed subscription detail; it runs only if the
                        // flag is still set after the handleDownloadAction call above.
                        downloadIntentPending = false
                        enqueueDownload()
                    }
                },
            )
    }

    // The black root stacks the page column, the optional options sheet and the toast host in that
    // order.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        VideoDetailSystemBars()
        // Status and navigation bar insets are padded here so the header and the action row stay
        // clear of the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank display name falls back to the default page title.
            VideoDetailHeader(
                safeProjectName.ifBlank { "视频详情" },
                onBack,
            )
            // Every branch takes the remaining height through weight(1f), keeping the header
            // pinned at the top.
            when (val state = loadState) {
                VideoDetailUiState.Loading -> {
                    VideoStateContent(
                        "视频加载中...",
                        "正在解析视频地址",
                        Modifier.weight(1f),
                    )
                }

                is VideoDetailUiState.Error -> {
                    // Only failures that carry a throwable get the full error page with retry; the
                    // parameter error from a null load result shows just its message.
                    if (state.error != null) {
                        PageErrorState(
                            error = state.error,
                            scene = "video_detail",
                            modifier = Modifier.weight(1f),
                            copy = PageFailureCopy(
                                title = "视频加载失败",
                            ),
                            onRetry = { loadRequest += 1 },
                        )
                    } else {
                        // Blank title so VideoStateContent leaves out the alert icon and heading
                        // and shows only the message.
                        VideoStateContent(
                            "",
                            state.message,
                            Modifier.weight(1f),
                        )
                    }
                }

                is VideoDetailUiState.Loaded -> {
                    // Busy while a save runs or while an export waits for commerce, which disables
                    // the export button; the player is left out of composition while the options
                    // sheet is open.
                    VideoDetailPreviewContent(
                        state.data,
                        isPreparingDownload || downloadIntentPending,
                        !showDownloadOptions,
                        ::shareVideo,
                        { errorMessage ->
                            productTrackingReporter.onPlaybackError(safeProjectName, fileKind, trackingPage, errorMessage)
                        },
                        {
                            // Each tap derives the gate action from the commerce state of that
                            // moment: Loaded at level 0 opens the options, Unavailable asks for a
                            // reload.
                            handleDownloadAction(commerceState.toDownloadOptionsGateAction())
                        },
                        Modifier.weight(1f),
                    )
                }
            }
        }

        // Visible while showDownloadOptions is true; the dismiss and plain-export callbacks cancel
        // any pending no-brand intent before hiding it.
        if (showDownloadOptions) {
            VideoDownloadOptionsSheet(
                safeProjectName,
                commerceState,
                {
                    noBrandExportIntentGate.cancelPendingIntent()
                    showDownloadOptions = false
                },
                {
                    noBrandExportIntentGate.cancelPendingIntent()
                    showDownloadOptions = false
                    // The sheet is hidden first, then enqueueDownload saves the URL of the loaded
                    // preview.
                    enqueueDownload()
                },
                {
                    // The gate sees the commerce state at the moment of the tap and returns the
                    // action to run.
                    handleNoBrandExportAction(noBrandExportIntentGate.onNoBrandExportClick(commerceState))
                },
                onOpenSubscription,
                { reportNoBrandExportShown(productTrackingReporter, taskId) },
            )
        }
        // Placed last in the Box so toasts draw above the page content.
        CozeToastHost()
    }
}

/**
 * Fixed 56dp bar with a close button and a single-line centred title that is ellipsized when long.
 */
@Composable
private fun VideoDetailHeader(
    title: String,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A 32dp touch target around a 24dp icon.
        Box(
            modifier = Modifier
                .size(32.dp)
                .cozeClickable { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = CozeTokens.Spacing.s3),
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // Balances the close button so the title stays centred
        Spacer(modifier = Modifier.size(32.dp))
    }
}

// Plays the previewed video while active and hands each playback error message to onPlaybackUrl.
@Composable
private fun VideoProjectMediaPreviewPlayer(
    url: String,
    isActive: Boolean,
    onPlaybackUrl: (String) -> Unit,
) {
    // Every error the player reports goes unchanged to onPlaybackUrl, which the screen turns into
    // a playback-error tracking event.
    VideoPlayer(url = url, modifier = Modifier.fillMaxSize(), autoPlay = isActive, onPlayerError = onPlaybackUrl)
}

/**
 * Sends video_playback_error with the project name, the caller's file kind and page, and the
 * player's message, through reportSafely.
 */
private fun VideoProductTrackingReporter.onPlaybackError(
    projectName: String,
    fileKind: String,
    page: String,
    errorMessage: String,
) {
    reportSafely(
        "video_playback_error",
        mapOf("file_name" to projectName, "file_type" to fileKind, "page" to page, "error_msg" to errorMessage),
    )
}

/**
 * The player area takes all the height above the action row and stays empty while showPlayer is
 * false.
 */
@Composable
private fun VideoDetailPreviewContent(
    data: FilePreviewData,
    canShare: Boolean,
    showPlayer: Boolean,
    onShare: () -> Unit,
    onPlaybackUrl: (String) -> Unit,
    onDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            if (showPlayer) {
                VideoProjectMediaPreviewPlayer(
                    url = data.url,
                    isActive = true,
                    onPlaybackUrl = onPlaybackUrl,
                )
            }
        }
        // canShare carries the screen's busy flag (preparing a download or waiting on commerce).
        VideoDetailActions(
            showShare = true,
            isExporting = canShare,
            onShare = onShare,
            onExport = onDownload,
        )
    }
}

// Centered empty/error state; the alert icon and title only show when the title is not blank.
@Composable
private fun VideoStateContent(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3), horizontalAlignment = Alignment.CenterHorizontally) {
            if (title.isNotBlank()) {
                Icon(CozeIcons.circleAlert, contentDescription = null, tint = SettingsTertiaryText, modifier = Modifier.size(42.dp))
                Text(title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
            Text(description, color = SettingsTertiaryText, style = CozeTokens.Typography.sm14, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Shared action row: export is always present and becomes a disabled in-progress button while
 * isExporting; share appears only when showShare is true, and each button gets an equal share of
 * the width.
 */
@Composable
fun VideoDetailActions(
    showShare: Boolean,
    isExporting: Boolean,
    onShare: () -> Unit,
    onExport: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4, vertical = VideoDetailBottomActionVerticalGap),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        if (showShare) VideoPreviewActionButton(text = "分享", secondary = false, onClick = onShare, modifier = Modifier.weight(1f))
        VideoPreviewActionButton(text = if (isExporting) "导出中..." else "导出", secondary = true, onClick = onExport, modifier = Modifier.weight(1f), enabled = !isExporting)
    }
}

/**
 * Label and value on one line; the value fills the remaining width and is cut with an ellipsis.
 */
@Composable
private fun VideoMetaRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
        Text(value, color = settingsSecondaryText, style = CozeTokens.Typography.xs12, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
    }
}

/**
 * Padding above and below the action row, which keeps the buttons off the bottom edge.
 */
private val VideoDetailBottomActionVerticalGap = 40.dp

// Card showing the video file name with a round download button.
@Composable
private fun VideoDownloadCard(
    fileName: String,
    detail: String,
    onDownload: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "视频文件",
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = SettingsPrimaryText,
                    )
                    Text(
                        text = fileName,
                        style = CozeTokens.Typography.xs12,
                        color = settingsSecondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // A 999dp corner radius is larger than half this button's size, so the button is
                // drawn fully rounded.
                Surface(
                    modifier = Modifier.cozeClickable(onClick = onDownload),
                    shape = RoundedCornerShape(999.dp),
                    color = SettingsPageBackground,
                    border = BorderStroke(0.5.dp, SettingsBorderColor),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Download,
                        contentDescription = "下载",
                        tint = SettingsPrimaryText,
                    )
                }
            }
        }
    }
}

/**
 * Full-width option row; when disabled it switches to the subtle background and a border-coloured
 * icon circle, greys the title and passes enabled on to cozeClickable.
 */
@Composable
private fun VideoDownloadOptionButton(
    title: String,
    description: String,
    icon: @Composable () -> ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (enabled) SettingsPageBackground else settingsSubtleBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = if (enabled) SettingsPrimaryText else SettingsBorderColor,
                elevation = 0.dp,
            ) {
                // icon() is called here during composition, so a caller can return any ImageVector
                // it obtains in composable code.
                Icon(
                    imageVector = icon(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = Color.White,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = if (enabled) SettingsPrimaryText else SettingsTertiaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = description,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}

/**
 * Empty unless the page is Loaded, so callers test for blank to detect a missing URL.
 */
internal fun resolvedVideoUrl(state: MutableState<VideoDetailUiState>): String {
    return (readVideoDetailUiState(state) as? VideoDetailUiState.Loaded)?.data?.url.orEmpty()
}

/**
 * These accessors only read or write the holders passed in from the screen and add no logic.
 */
private fun readVideoDetailUiState(state: MutableState<VideoDetailUiState>): VideoDetailUiState = state.value

private fun readIsPreparingDownload(state: MutableState<Boolean>): Boolean = state.value

private fun writeIsPreparingDownload(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCurrentMediaTechnicalReporter(state: State<VideoMediaTechnicalReporter>): VideoMediaTechnicalReporter = state.value

/**
 * Returns early while a previous save still holds the preparing flag or when no URL is loaded;
 * otherwise it reports the tracking event at once and saves in a coroutine on the given scope.
 */
internal fun enqueueDownload(
    reporter: VideoProductTrackingReporter,
    context: VideoDetailContext,
    fileName: String,
    displayName: String,
    sourceLabel: String,
    scope: CoroutineScope,
    isPreparingDownload: MutableState<Boolean>,
    videoDetailState: MutableState<VideoDetailUiState>,
    contract: ActionExecutionContract?,
    currentMediaTechnicalReporter: State<VideoMediaTechnicalReporter>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSaved: () -> Unit,
) {
    if (readIsPreparingDownload(isPreparingDownload)) return
    val url = resolvedVideoUrl(videoDetailState)
    // A page that is not Loaded, or a blank URL, ends here with a toast and no tracking event.
    if (url.isBlank()) {
        CozeToastManager.showText("视频下载地址不可用")
        return
    }

    // Tracked before the save starts, so the event is sent whether or not the save later succeeds;
    // a blank fileName is reported as chat_file.
    reporter.reportSafely(
        "space_file_action",
        videoSpaceFileDownloadProperties(
            displayName,
            context.identity,
            fileName.ifBlank { "chat_file" },
            sourceLabel,
        ),
    )
    // The flag stays true for the whole save, which keeps the export button disabled; finally
    // clears it after success, failure or cancellation.
    scope.launch {
        writeIsPreparingDownload(isPreparingDownload, true)
        try {
            // The save runs under the PreviewExport media operation, using the media reporter that
            // is current at this moment.
            executeVideoMediaOperation(
                VideoMediaOperation.PreviewExport,
                contract,
                readCurrentMediaTechnicalReporter(currentMediaTechnicalReporter),
            ) {
                saveVideoToAlbum(url, displayName)
            }.onSuccess {
                CozeToastManager.showText("视频已保存到相册")
                // runCatching keeps an exception thrown by the saved callback out of the
                // coroutine; the success toast has already been shown by then.
                runCatching { onVideoSaved() }
            }.onFailure { throwable ->
                CozeToastManager.showError(throwable.message ?: "视频保存失败，请稍后重试")
            }
        } finally {
            writeIsPreparingDownload(isPreparingDownload, false)
        }
    }
}

/**
 * Two always-enabled options, plain export and no-brand export, plus a subscription entry only
 * when commerce is Loaded without the no-brand right; the no-brand description follows the
 * commerce state.
 */
@Composable
private fun VideoDownloadOptionsSheet(
    fileName: String,
    state: VideoCommerceState,
    onDismiss: () -> Unit,
    onExport: () -> Unit,
    onNoBrandExport: () -> Unit,
    onOpenSubscription: () -> Unit,
    onNoBrandExportGateShown: () -> Unit,
) {
    CozeModalBottomSheet(onDismissRequest = onDismiss, containerColor = SettingsCardBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Text(
                text = "保存到相册",
                style = CozeTokens.Typography.lg18Medium,
                color = SettingsPrimaryText,
            )
            Text(
                text = fileName,
                style = CozeTokens.Typography.sm14,
                color = SettingsTertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            VideoDownloadOptionButton(
                title = "导出",
                description = "使用当前真实视频下载地址保存到系统相册。",
                icon = { Icons.Default.Share },
                enabled = true,
                onExport,
            )
            VideoDownloadOptionButton(
                title = "无品牌水印导出",
                description = state.noBrandDescription,
                icon = { Icons.Default.CheckCircle },
                enabled = true,
                onNoBrandExport,
            )
            if (state is VideoCommerceState.Loaded) {
                if (!state.hasNoBrandExportRight) {
                    // Reported once for each commerce state in which the upgrade entry is shown.
                    LaunchedEffect(state) {
                        onNoBrandExportGateShown()
                    }
                    VideoDownloadOptionButton(
                        title = "查看订阅权益",
                        description = "当前为 ${state.planName.ifBlank { "基础权益" }}，升级后可使用更多导出权益。",
                        icon = { Icons.Default.Star },
                        enabled = true,
                        onOpenSubscription,
                    )
                }
            }
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

/**
 * Idle and Unavailable ask the caller to start a commerce load, while Loading only waits because a
 * load is already running; Loaded decides from the level alone.
 */
internal fun VideoCommerceState.toDownloadOptionsGateAction(): VideoDownloadOptionsGateAction = when (this) {
    is VideoCommerceState.Loaded -> downloadOptionsGateActionForLevel(currentLevel)
    VideoCommerceState.Idle -> VideoDownloadOptionsGateAction.AwaitCommerce(
        shouldStartLoading = true,
        message = "正在读取订阅权益，完成后将继续导出",
    )
    VideoCommerceState.Loading -> VideoDownloadOptionsGateAction.AwaitCommerce(
        shouldStartLoading = false,
        message = "正在读取订阅权益，完成后将继续导出",
    )
    is VideoCommerceState.Unavailable -> VideoDownloadOptionsGateAction.AwaitCommerce(
        shouldStartLoading = true,
        message = "正在重新读取订阅权益，完成后将继续导出",
    )
}

/**
 * Levels at or below zero count as free: level 0 or -1 gives ShowOptions so the user can choose an
 * export, while level 1 and up downloads straight away.
 */
internal fun downloadOptionsGateActionForLevel(currentLevel: Int): VideoDownloadOptionsGateAction = if (isFreeUserLevel(currentLevel)) {
    VideoDownloadOptionsGateAction.ShowOptions
} else {
    VideoDownloadOptionsGateAction.Download
}

/**
 * With the no-brand right the export downloads; without it the upgrade path opens.
 */
internal fun VideoCommerceState.Loaded.toNoBrandExportAction(): VideoNoBrandExportGateAction = if (hasNoBrandExportRight) {
    VideoNoBrandExportGateAction.Download
} else {
    VideoNoBrandExportGateAction.OpenUpgrade
}

/**
 * Copy shown under the no-brand option; Unavailable shows the load error message itself, and blank
 * plan names get a generic fallback.
 */
private val VideoCommerceState.noBrandDescription: String
    get() = when (this) {
        VideoCommerceState.Idle -> "读取订阅权益后判断是否可用。"
        VideoCommerceState.Loading -> "正在读取真实订阅权益..."
        is VideoCommerceState.Loaded -> if (hasNoBrandExportRight) {
            "${planName.ifBlank { "当前订阅" }} 已具备导出权益，将使用当前真实视频地址导出。"
        } else {
            "${planName.ifBlank { "当前账号" }} 暂无该权益，可查看订阅权益。"
        }
        is VideoCommerceState.Unavailable -> message
    }

/**
 * Compares against the literal 0, the same value as FreeUserLevel, so negative levels are free as
 * well.
 */
private fun isFreeUserLevel(currentLevel: Int): Boolean = currentLevel <= 0
