/*
 * Builds the podcast detail page in Compose, plus the pure helpers behind its header and captions.
 * PodcastDetailScreen turns its route arguments into a load request and renders the controller's
 * state for that request. Once a podcast arrives, its audio goes to the shared player, and the
 * header actions (favorite, quote, share, download) call the repositories and show toasts.
 * podcastHeaderActionLayout decides which actions show and where, and PodcastHeader draws them.
 * PodcastBody draws the player card and the caption list built by podcastCaptionItems and
 * podcastTimeLabel. Tracking goes through one chosen reporter held in updated state, so effects
 * and callbacks made earlier still reach the current one.
 */
package com.elroren.feature.podcast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FilesRepository
import com.elroren.domain.file.WorkspaceFilePreviewSource
import com.elroren.domain.podcast.PodcastContentSource
import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.podcast.PodcastRepository
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The podcast page, written from the launcher's routes: loads the podcast through
 * [PodcastDetailLoadController] (the file's own uri or url, else the task's podcast file), plays
 * it with the shared audio player, lists its captions (a tap seeks there) and offers favorite,
 * quote, share and download in the header. The route that opened the page (shareFilePath, else
 * sourceRoute) is the player's origin. The product reporter may come under any of its three names.
 */
@Composable
fun PodcastDetailScreen(
    podcastRepository: PodcastRepository,
    favoriteRepository: FavoriteRepository,
    taskDetailRepository: TaskDetailRepository,
    markdownRenderer: CozeMarkdownRenderer,
    fileUri: String,
    fileUrl: String,
    taskId: String,
    fileName: String,
    from: String,
    shareId: String,
    isClaw: Boolean,
    isSessionShare: Boolean,
    autoPlay: Boolean,
    fileTransferRepository: FileTransferRepository,
    onBack: () -> Unit,
    inlineMode: Boolean = false,
    filesRepository: FilesRepository? = null,
    previewSource: WorkspaceFilePreviewSource? = null,
    mimeType: String? = null,
    shareProductRepository: ShareProductRepository? = null,
    onQuote: (() -> Unit)? = null,
    shareFilePath: String = "",
    sourceRoute: String = "",
    helpContent: @Composable () -> Unit = {},
    productTrackingReporter: PodcastProductTrackingReporter = PodcastProductTrackingReporter.None,
    productTracker: PodcastProductTrackingReporter = PodcastProductTrackingReporter.None,
    productReporter: PodcastProductTrackingReporter = PodcastProductTrackingReporter.None,
) {
    // This scope is cancelled when the screen leaves composition, which also cancels a share
    // request still in flight.
    val scope = rememberCoroutineScope()
    // Takes the first reporter that is not the None object, in parameter order. If only
    // productReporter is set, it wins; if all three are set, productTrackingReporter wins. The
    // check is by identity, so only the None instance itself counts as unset.
    val reporter = listOf(productTrackingReporter, productTracker, productReporter)
        .firstOrNull { it !== PodcastProductTrackingReporter.None } ?: PodcastProductTrackingReporter.None
    // Held as updated state so the page-exit disposal and older callbacks read the reporter from
    // the latest composition, not from the one that created them.
    val reporterState = rememberUpdatedState(reporter)
    // Kept across recompositions and rebuilt only when either repository instance changes. The
    // task detail is fetched with two empty extra arguments, and a blank shareId is sent to the
    // podcast repository as null.
    val controller = remember(podcastRepository, taskDetailRepository) {
        PodcastDetailLoadController(
            loadTaskDetail = { id -> taskDetailRepository.getTaskDetail(id, "", "") },
            loadPodcastDetail = { request ->
                podcastRepository.getPodcastDetail(
                    PodcastContentSource.Remote(request.source),
                    request.isClaw,
                    request.shareId.ifBlank { null },
                )
            },
        )
    }
    // Rebuilt on every composition. The effect below restarts loading only when this key or the
    // controller stops being equal to the previous one.
    val request = PodcastDetailLoadRequest(fileUri, fileUrl, taskId, isClaw, shareId)
    LaunchedEffect(controller, request) { controller.load(request) }
    // The lines below read loading, the podcast, the error text and the task file the controller
    // resolved from this state.
    val state = controller.stateFor(request)
    val podcast = state.podcast
    // When the route gave no file uri or name, the uri and name of the task file the controller
    // resolved stand in. They stay empty until that file is known, which skips favorite-status
    // loading below.
    val effectiveFileUri = fileUri.ifBlank { state.resolvedTaskFile?.uri.orEmpty() }
    val effectiveFileName = fileName.ifBlank { state.resolvedTaskFile?.name.orEmpty() }
    // Title fallback order: a non-blank podcast title, then the file name, then the fixed default
    // label. For example, a blank title with file talk.podcast gives talk.podcast.
    val title = podcast?.title?.takeIf { it.isNotBlank() } ?: effectiveFileName.ifBlank { "播客" }
    // The title and tracking context are wrapped in updated state only for the page-exit report,
    // which runs after the last composition.
    val titleState = rememberUpdatedState(title)
    val trackingContext = PodcastTaskTrackingContext(taskId, effectiveFileUri, effectiveFileName, from)
    val trackingContextState = rememberUpdatedState(trackingContext)

    // Keyed on the uri, so a new or newly resolved uri starts from an unknown (null) status
    // instead of the previous file's status.
    val favoriteStatus = remember(effectiveFileUri) { mutableStateOf<FavoriteFileStatus?>(null) }
    val favoriteLoading = remember { mutableStateOf(false) }
    // Runs once per uri. A blank uri skips the call, and a failed result leaves the status null.
    LaunchedEffect(effectiveFileUri) {
        if (effectiveFileUri.isNotBlank()) {
            favoriteRepository.getFileFavoriteStatus(effectiveFileUri).onSuccess { favoriteStatus.value = it }
        }
    }

    // Once set, this flag blocks a second page show report for this screen instance, even if the
    // podcast goes null and loads again.
    val contentVisible = remember { mutableStateOf(false) }
    val pageTrackingSession = remember { PodcastPlaybackTrackingSession(System::currentTimeMillis) }
    // Keyed on whether a podcast exists, not on the podcast itself, so replacing one loaded
    // podcast with another does not rerun this block. The report uses the title and context of the
    // composition where loading finished.
    LaunchedEffect(podcast != null) {
        if (podcast != null && !contentVisible.value) {
            contentVisible.value = true
            pageTrackingSession.onPlayingChanged(true)
            reporterState.value.safeReport(trackingContext.event("show", mapOf("component" to "page", "component_title" to title)))
        }
    }
    // Runs once, when the page leaves composition. The tracking context is read at that moment,
    // and the reporter and title are passed as state holders, so the exit report sees the latest
    // values.
    DisposableEffect(Unit) {
        onDispose {
            PageExitDisposable(reporterState, trackingContextState.value, titleState, pageTrackingSession, contentVisible).dispose()
        }
    }

    // url stays null until the podcast arrives, or when its audio url is blank. The playback key
    // is the file uri, else the raw file url. The origin route is shareFilePath unless it is
    // blank, else sourceRoute.
    val player = rememberPodcastAudioPlayer(
        url = podcast?.audioUrl?.ifBlank { null },
        playbackKey = effectiveFileUri.ifBlank { fileUrl },
        title = title,
        coverUrl = podcast?.coverUrl.orEmpty(),
        autoPlay = autoPlay,
        durationMillis = podcast?.durationMillis ?: 0L,
        originRoute = shareFilePath.ifBlank { sourceRoute },
    )
    // The speed menu state lives here, not in the player. Each event goes through reduce, which
    // returns the next state and an optional effect.
    var speedState by remember { mutableStateOf(PodcastPlaybackSpeedState()) }
    // The player's duration wins once it is positive; before that, the podcast's own duration is
    // used, else 0. For example, player 0 and podcast 60_000 gives 60_000.
    val durationMillis = player.durationMillis.takeIf { it > 0L } ?: podcast?.durationMillis ?: 0L
    // The new state is stored before the effect runs. SetPlaybackSpeed changes the player rate,
    // ShowFeedback shows a toast, and no effect leaves the player untouched.
    val onSpeedEvent: (PodcastPlaybackSpeedEvent) -> Unit = { event ->
        val transition = speedState.reduce(event)
        speedState = transition.state
        when (val effect = transition.effect) {
            is PodcastPlaybackSpeedEffect.SetPlaybackSpeed -> player.setPlaybackSpeed(effect.rate)
            is PodcastPlaybackSpeedEffect.ShowFeedback -> PodcastToastManager.showText(effect.message)
            null -> Unit
        }
    }

    val sharePodcast = rememberSharePodcast()
    val shareLoading = remember { mutableStateOf(false) }
    // Favorite is always direct. Download appears only once the podcast has a non-blank audio url,
    // so it is missing while loading or after a failure.
    val actions = podcastHeaderActionLayout(
        canQuote = onQuote != null,
        canShare = shareProductRepository != null,
        canDownload = podcast?.audioUrl?.isNotBlank() == true,
    )
    val onAction: (PodcastHeaderAction) -> Unit = { action ->
        when (action) {
            PodcastHeaderAction.Quote -> onQuote?.invoke()
            // shareLoading rejects a second tap while a request is in flight and is cleared after
            // both success and failure. If sharePodcast returns false for a fetched link, an error
            // toast shows.
            PodcastHeaderAction.Share -> if (!shareLoading.value && shareProductRepository != null) {
                shareLoading.value = true
                scope.launch {
                    // The shared file is described by the effective name and uri together with the
                    // route's file url.
                    shareProductRepository.getShareLink(
                        ShareProductShareRequest(taskId, shareId, "", isClaw, listOf(ShareProductFile(effectiveFileName, effectiveFileUri, fileUrl))),
                    ).onSuccess { link ->
                        if (!sharePodcast(title, link)) PodcastToastManager.showError("分享失败")
                    }.onFailure { error -> PodcastToastManager.showError(error.message ?: "分享失败") }
                    shareLoading.value = false
                }
            }
            // Favorite is drawn by its own toggle icon, so this dispatcher ignores it.
            PodcastHeaderAction.Favorite -> Unit
            // Nothing happens before the podcast loads. The download id is "podcast-" plus the
            // hash of the file uri, or of the audio url when there is no uri, so the same file
            // always gets the same id. The name falls back to the title.
            PodcastHeaderAction.Download -> podcast?.let { detail ->
                fileTransferRepository.addDownloadTask("podcast-${effectiveFileUri.ifBlank { detail.audioUrl }.hashCode()}", effectiveFileName.ifBlank { title }, detail.audioUrl)
                reporterState.value.safeReport(trackingContext.event("download"))
                PodcastToastManager.showText("已加入下载列表")
            }
        }
    }
    // Built on every composition from the current status, loading flag and tracking context. The
    // header draws it only when a file uri is known.
    val favoriteIcon = FavoriteToggleIcon(
        isSessionShare, effectiveFileUri, favoriteLoading, scope, favoriteStatus, favoriteRepository,
        effectiveFileName, taskId, title, reporterState, trackingContext,
    )

    // A Box so that the toast host can overlay the bottom of the column.
    Box(modifier = Modifier.fillMaxSize().background(PodcastPageBackground)) {
        Column(modifier = Modifier.fillMaxSize()) {
            PodcastHeader(
                title = title,
                inlineMode = inlineMode,
                onBack = onBack,
                layout = actions,
                favorite = { if (effectiveFileUri.isNotBlank()) favoriteIcon() },
                overflow = { PodcastHeaderOverflowContent(it, favoriteLoading.value, shareLoading.value, onAction, favoriteStatus.value?.isFavorite == true)() },
            )
            // Loading takes priority. After loading, a missing podcast shows the controller's
            // error text or a generic failure text. In the body, seek fractions become millis
            // through seekPodcast with the same duration the slider uses, and a caption tap seeks
            // to its start and plays.
            when {
                state.loading -> PodcastMessage("播客加载中…")
                podcast == null -> PodcastMessage(state.errorText ?: "播客详情加载失败")
                else -> PodcastBody(
                    podcast = podcast,
                    markdownRenderer = markdownRenderer,
                    isPlaying = player.isPlaying,
                    positionMillis = player.currentPositionMillis,
                    durationMillis = durationMillis,
                    speedState = speedState,
                    onToggle = {
                        if (player.isPlaying) player.pause() else player.play()
                        reporterState.value.safeReport(trackingContext.event(if (player.isPlaying) "pause" else "play"))
                    },
                    onSeek = { fraction -> seekPodcast(durationMillis, fraction, player::seekTo) },
                    onCaption = { caption -> player.seekToAndPlay(caption.startMillis) },
                    onSpeedEvent = onSpeedEvent,
                    modifier = Modifier.weight(1f),
                )
            }
            // Help content is drawn below the body, inside the same column.
            helpContent()
        }
        // Declared after the column so toasts draw on top of it.
        PodcastToastHost(modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Favorite stays in the header; quote, share and download go to the overflow, each only when the
 * page can do it.
 */
internal fun podcastHeaderActionLayout(canQuote: Boolean, canShare: Boolean, canDownload: Boolean): PodcastHeaderActionLayout =
    PodcastHeaderActionLayout(
        direct = listOf(PodcastHeaderAction.Favorite),
        overflow = listOfNotNull(
            PodcastHeaderAction.Quote.takeIf { canQuote },
            PodcastHeaderAction.Share.takeIf { canShare },
            PodcastHeaderAction.Download.takeIf { canDownload },
        ),
    )

/** Captions with their start time as m:ss, in the order the podcast gives them. */
internal fun podcastCaptionItems(podcast: PodcastDetail): List<PodcastCaptionItem> =
    podcast.captions.map { caption -> PodcastCaptionItem(podcastTimeLabel(caption.startMillis), caption.text, caption.startMillis) }

/**
 * Rounds down to whole seconds, clamps negative values to 0 and never rolls minutes into hours.
 * For example, 125_999 gives 2:05, -5 gives 0:00 and 3_725_000 gives 62:05.
 */
internal fun podcastTimeLabel(milliseconds: Long): String {
    val seconds = milliseconds.coerceAtLeast(0L) / 1_000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

/**
 * Draws a 56 dp row with the back icon, the title (one line, ellipsized, taking the remaining
 * width), the favorite slot and the overflow menu. Status-bar padding is skipped in inline mode.
 */
@Composable
private fun PodcastHeader(
    title: String,
    inlineMode: Boolean,
    onBack: () -> Unit,
    layout: PodcastHeaderActionLayout,
    favorite: @Composable () -> Unit,
    overflow: @Composable (List<PodcastHeaderAction>) -> Unit,
) {
    // The menu's open flag is local to the header; the page never sees it.
    var overflowOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (inlineMode) Modifier else Modifier.cozeStatusBarsPadding())
            .height(56.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Icon(CozeIcons.arrowLeft, contentDescription = "返回", tint = PodcastPrimaryText, modifier = Modifier.size(24.dp).cozeClickable(onClick = onBack))
        Text(text = title, color = PodcastPrimaryText, style = CozeTokens.Typography.base16, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        // Favorite is drawn only when the layout lists it as a direct action.
        if (PodcastHeaderAction.Favorite in layout.direct) favorite()
        // When there is nothing to put in the overflow, no overflow button is shown at all.
        if (layout.overflow.isNotEmpty()) {
            Box {
                Icon(CozeIcons.moreHorizontal, contentDescription = "更多", tint = PodcastPrimaryText, modifier = Modifier.size(24.dp).cozeClickable(onClick = { overflowOpen = true }))
                DropdownMenu(expanded = overflowOpen, onDismissRequest = { overflowOpen = false }) {
                    // The overflow items are wrapped in a clickable box whose click closes the
                    // menu.
                    Box(modifier = Modifier.cozeClickable(onClick = { overflowOpen = false })) { overflow(layout.overflow) }
                }
            }
        }
    }
}

/**
 * Centered text 120 dp below the header, used for the loading and error messages.
 */
@Composable
private fun PodcastMessage(text: String) {
    Box(modifier = Modifier.fillMaxWidth().padding(top = 120.dp), contentAlignment = Alignment.Center) {
        Text(text = text, color = PodcastTertiaryText, style = CozeTokens.Typography.sm14)
    }
}

/**
 * Holds no playback state of its own: position, duration and speed come in as parameters, and user
 * input leaves through the callbacks. The first list item is the player card, followed by one row
 * per caption.
 */
@Composable
private fun PodcastBody(
    podcast: PodcastDetail,
    markdownRenderer: CozeMarkdownRenderer,
    isPlaying: Boolean,
    positionMillis: Long,
    durationMillis: Long,
    speedState: PodcastPlaybackSpeedState,
    onToggle: () -> Unit,
    onSeek: (Float) -> Unit,
    onCaption: (PodcastCaptionItem) -> Unit,
    onSpeedEvent: (PodcastPlaybackSpeedEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Caption items are rebuilt only when the podcast changes, not on every position tick.
    val captions = remember(podcast) { podcastCaptionItems(podcast) }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        item {
            Column(
                modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4)
                    .background(PodcastCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                    .padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                val cover = rememberCozeImagePainter(url = podcast.coverUrl)
                // The cover image is left out when the painter is null.
                if (cover != null) {
                    Image(cover, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(96.dp).clip(RoundedCornerShape(CozeTokens.Radius.roundedLg)))
                }
                Text(text = podcast.title, color = PodcastPrimaryText, style = CozeTokens.Typography.lg18Medium)
                // The digest is rendered as selectable markdown and only when it is non-blank.
                if (podcast.digest.isNotBlank()) {
                    markdownRenderer.Content(text = podcast.digest, color = PodcastSecondaryText, isSelectable = true)
                }
                // Position as a fraction of the duration. A duration of 0 gives 0f instead of
                // dividing by zero; for example, 30_000 of 60_000 gives 0.5.
                Slider(
                    value = if (durationMillis > 0L) positionMillis.toFloat() / durationMillis else 0f,
                    onValueChange = onSeek,
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                    Icon(
                        if (isPlaying) CozeIcons.pause else CozeIcons.play,
                        contentDescription = if (isPlaying) "暂停" else "播放",
                        tint = PodcastPrimaryText,
                        modifier = Modifier.size(32.dp).cozeClickable(onClick = onToggle),
                    )
                    Text(
                        text = "${podcastTimeLabel(positionMillis)} / ${podcastTimeLabel(durationMillis)}",
                        color = PodcastMutedText,
                        style = CozeTokens.Typography.xs12,
                        modifier = Modifier.weight(1f),
                    )
                    Box {
                        // Open and Select carry the current duration, so the reducer decides with
                        // it whether a speed can be set.
                        Text(
                            text = speedState.selectedOption.label,
                            color = PodcastPrimaryText,
                            style = CozeTokens.Typography.sm14,
                            modifier = Modifier.cozeClickable(onClick = { onSpeedEvent(PodcastPlaybackSpeedEvent.Open(durationMillis)) }),
                        )
                        DropdownMenu(expanded = speedState.panelVisible, onDismissRequest = { onSpeedEvent(PodcastPlaybackSpeedEvent.Dismiss) }) {
                            // One menu row per speed option, in the enum's entry order.
                            PodcastPlaybackSpeedOption.entries.forEach { option ->
                                Text(
                                    text = option.label,
                                    color = PodcastPrimaryText,
                                    style = CozeTokens.Typography.sm14,
                                    modifier = Modifier.fillMaxWidth()
                                        .cozeClickable(onClick = { onSpeedEvent(PodcastPlaybackSpeedEvent.Select(option, durationMillis)) })
                                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                                )
                            }
                        }
                    }
                }
            }
        }
        // Each row shows the m:ss start label and the text; a tap passes the caption up for
        // seeking.
        items(captions) { caption ->
            Row(
                modifier = Modifier.fillMaxWidth().cozeClickable(onClick = { onCaption(caption) }).padding(horizontal = CozeTokens.Spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                Text(text = caption.time, color = PodcastMutedText, style = CozeTokens.Typography.xs12)
                Text(text = caption.text, color = PodcastPrimaryText, style = CozeTokens.Typography.sm14)
            }
        }
    }
}
