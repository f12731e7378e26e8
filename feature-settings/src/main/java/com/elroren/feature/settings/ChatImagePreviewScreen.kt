/*
 * Shows chat images full screen, with horizontal swiping between pages, favoriting, quoting,
 * editing and saving to the album. The composable holds the current page index and two per-page
 * caches: URLs and raw bytes resolved through FilePreviewRepository. Effects keyed on the page
 * fetch the preview, load favorite status and report tracking events, and they write their results
 * back into that state. Rendering picks an aspect ratio from several sources and fits a box to the
 * screen. It draws the image and an optional AI watermark inside the box, and attaches the
 * watermark-capture modifier that saveChatImagePreview later receives.
 * actionPolicy.usesFileSystemImagePreviewChrome() chooses one of two layouts: a file-system
 * header, or a close button with side actions.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.ui.platform.LocalCozePlatformHostActions

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 聊天消息图片全屏预览页。
 */
@Composable
fun ChatImagePreviewScreen(
    images: List<ClawImageRouteItem>,
    initialIndex: Int,
    actionPolicy: ClawImageActionPolicy,
    /** 智能体是否开启会话分享。 */
    agentChatlogShare: Boolean = true,
    shareId: String,
    sessionId: String,
    chatRepository: ChatRepository,
    favoriteRepository: FavoriteRepository,
    filePreviewRepository: FilePreviewRepository,
    fileTransferRepository: FileTransferRepository,
    commonSettingsRepository: CommonSettingsRepository? = null,
    actionExecutionContract: ActionExecutionContract? = null,
    exportReporter: ImagePreviewExportReporter = NoopImagePreviewExportReporter,
    productTrackingReporter: ImageProductTrackingReporter = NoopImageProductTrackingReporter,
    trackingFrom: String = "chat_file",
    onQuote: (ClawImageRouteItem) -> Unit,
    onEdit: (ClawImageRouteItem, String) -> Unit,
    onBack: () -> Unit,
) {
    ChatImagePreviewSystemBars()
    // The back handler is always enabled, so a system back always calls onBack.
    CozePlatformBackHandler(enabled = true, onBack = onBack)
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val permissionRequester = LocalCozePermissionRequester.current
    val hostActions = LocalCozePlatformHostActions.current
    val saveImageToAlbum = hostActions.saveImageToAlbum
    val shareSettingsText = rememberShareSettingsText()

    // images must not be empty, because coerceIn on the empty range 0..-1 throws, and
    // images[currentIndex] needs a valid index anyway. Out-of-range starts are clamped: with 3
    // images, initialIndex 5 becomes 2 and -1 becomes 0. The index resets whenever images or
    // initialIndex change.
    var currentIndex by remember(images, initialIndex) { mutableIntStateOf(initialIndex.coerceIn(images.indices)) }
    // Both caches are keyed by page index and are recreated when images changes, so old entries
    // never carry over to a new list.
    val resolvedUrls = remember(images) { mutableStateMapOf<Int, String>() }
    val resolvedImages = remember(images) { mutableStateMapOf<Int, ByteArray>() }
    // This is not keyed on the page. The favorite effect below clears it on every page change, so
    // the previous image's status is never shown.
    var favoriteStatus by remember { mutableStateOf<FavoriteFileStatus?>(null) }
    var favoriteLoading by remember { mutableStateOf(false) }
    var downloading by remember { mutableStateOf(false) }
    // The value stays false until the repository answers, and also when the repository is null or
    // the call fails.
    var aiWatermarkDisabled by remember(commonSettingsRepository) { mutableStateOf(false) }
    val watermarkCapture = rememberChatImagePreviewWatermarkCaptureState()
    // Most permission checks (favorite, quote, download, watermark) use this derived policy. The
    // raw actionPolicy decides only which chrome layout is used and keys the favorite effect.
    val effectivePolicy = actionPolicy.withAgentChatlogShareAccess(agentChatlogShare)
    // The value is null until the conversation emits, so anything that reads agentId or
    // isMultiUser sees the unloaded case first.
    val chatConversation by chatRepository.observeConversation(sessionId).collectAsState(initial = null)
    // 会话未加载或为多人会话时不允许编辑
    val isEditAllowed = effectivePolicy.canEdit && chatConversation?.isMultiUser == false
    val resolvedSharedActionChrome = actionPolicy.usesFileSystemImagePreviewChrome()
    val item = images[currentIndex]
    val currentUrl = resolvedUrls[currentIndex]
        ?: item.imageUrl.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?: item.fileUrl.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?: ""
    // A blank or whitespace-only trackingFrom falls back to "chat_file", so every report below
    // carries a non-blank source.
    val resolvedTrackingFrom = trackingFrom.ifBlank { "chat_file" }

    // The effect runs again on every page change and reports an open_file action for each image
    // viewed. When favoriting is allowed and the file has a URI, it also reports an exposure of
    // the collection entrance.
    LaunchedEffect(currentIndex, item.fileUri, item.fileName, resolvedTrackingFrom, productTrackingReporter) {
        productTrackingReporter.reportSpaceFileAction(
            taskId = sessionId,
            fileName = item.fileName,
            fileUri = item.fileUri,
            fileAction = "open_file",
            from = resolvedTrackingFrom,
        )
        if (effectivePolicy.canFavorite && item.fileUri.isNotBlank()) {
            productTrackingReporter.reportSafely(
                event = "collection_apply_action",
                properties = imageCollectionEntranceProperties(
                    fileName = item.fileName,
                    fileUri = item.fileUri,
                ),
            )
        }
    }

    // This runs once on entry and drops focus and the soft keyboard left over from the chat input,
    // so they do not sit on top of the preview.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
    }

    // A null repository skips the lookup entirely. On failure nothing is written, and the flag
    // keeps its false default.
    LaunchedEffect(commonSettingsRepository) {
        val repository = commonSettingsRepository ?: return@LaunchedEffect
        repository.getAiWatermarkDisabled()
            .onSuccess { disabled -> aiWatermarkDisabled = disabled }
    }

    LaunchedEffect(currentIndex, item.fileUri, item.fileUrl, shareId, chatConversation?.agentId) {
        // The index is captured when the effect starts, so the fetched results are stored under
        // the page that made the request.
        val fetchIndex = currentIndex
        // This preference order is the reverse of currentUrl's: fileUrl comes before imageUrl
        // here. Only http(s) values are passed, and "" otherwise.
        val directUrl = item.fileUrl.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: item.imageUrl.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: ""
        filePreviewRepository.getFilePreview(
            fileUri = item.fileUri,
            fileUrl = directUrl,
            fileName = item.fileName,
            loadText = false,
            shareId = shareId,
            clawId = chatConversation?.agentId.orEmpty(),
        )
            .onSuccess { preview ->
                if (preview.url.isNotBlank()) {
                    // Blank URLs are not stored, so an empty result never hides the fallbacks in
                    // currentUrl or currentImageUrl.
                    resolvedUrls[fetchIndex] = preview.url
                }
                if (preview.binaryContent.isNotEmpty()) {
                    // Only non-empty bytes are stored. The rendering below treats a missing entry
                    // as an empty array.
                    resolvedImages[fetchIndex] = preview.binaryContent
                }
            }
            .onFailure {
                // currentUrl is the value from the composition that launched this effect. The
                // error toast appears only when no direct http(s) URL was available, because
                // otherwise the image can still load from that URL.
                if (currentUrl.isBlank()) {
                    CozeToastManager.showError(it.message ?: "图片加载失败")
                }
            }
    }

    LaunchedEffect(currentIndex, item.fileUri, actionPolicy) {
        // The status is cleared before the lookup so the previous page's state is not shown while
        // the new one loads. If the lookup fails, it stays null.
        favoriteStatus = null
        favoriteLoading = false
        // Without favorite permission or a file URI there is nothing to query, and the flags stay
        // reset.
        if (!effectivePolicy.canFavorite || item.fileUri.isBlank()) {
            return@LaunchedEffect
        }
        favoriteLoading = true
        favoriteRepository.getFileFavoriteStatus(item.fileUri)
            .onSuccess { status ->
                favoriteStatus = status
            }
        // The loading flag is cleared after both success and failure, because
        // getFileFavoriteStatus returns a result and does not throw here.
        favoriteLoading = false
    }

    // The drag handler covers the whole screen, not just the image box, so a swipe anywhere
    // changes the page.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .disableCozePageBackGesture()
            .background(Color.Black)
            // 整个预览区域支持左右滑动切换图片。
            .pointerInput(images, currentIndex) {
                // The offset sums every horizontal delta of one gesture and is reset on start and
                // cancel. At drag end, the total and the image count go to
                // clawImageIndexAfterSwipe to pick the next index. The detector restarts whenever
                // images or currentIndex change.
                var dragOffset = 0f
                detectHorizontalDragGestures(
                    onDragStart = { dragOffset = 0f },
                    onDragEnd = {
                        currentIndex = clawImageIndexAfterSwipe(
                            currentIndex = currentIndex,
                            imageCount = images.size,
                            dragAmount = dragOffset,
                        )
                    },
                    onDragCancel = { dragOffset = 0f },
                    onHorizontalDrag = { _, dx -> dragOffset += dx },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The URL given to the image loader takes imageUrl first, then fileUrl, without the http
        // check, and only then the resolved URL. It can therefore differ from currentUrl.
        val currentImageUrl = item.imageUrl.ifBlank { item.fileUrl }
            .ifBlank { resolvedUrls[currentIndex] ?: "" }
        // When no bytes are resolved, an empty array is passed in place of null.
        val decodedBitmap = rememberChatImagePreviewBitmap(resolvedImages[currentIndex] ?: ByteArray(0))
        // This is reset to null whenever the loaded URL changes, so the previous image's ratio is
        // not reused.
        var requestedRatio by remember(currentImageUrl) { mutableStateOf<Float?>(null) }
        // The observer is recreated for each URL. On a successful load it turns the reported pixel
        // size into a ratio, and missing dimensions are passed as 0.
        val imageLoadObserver = remember(currentImageUrl) {
            CozeImageLoadObserver { event ->
                if (event is CozeImageLoadEvent.Succeeded) {
                    requestedRatio = previewAspectRatio(
                        width = event.widthPx ?: 0,
                        height = event.heightPx ?: 0,
                    )
                }
            }
        }
        val requestedPainter = rememberCozeImagePainter(
            url = currentImageUrl,
            observer = imageLoadObserver,
        )
        // The painter's intrinsic size is used only when both sides are positive and finite. For
        // example, 1200×800 gives 1.5. An unspecified (infinite) or NaN size gives null.
        val requestedIntrinsicRatio = requestedPainter?.intrinsicSize
            ?.takeIf { it.width > 0f && it.height > 0f && it.width.isFinite() && it.height.isFinite() }
            ?.let { it.width / it.height }
        // The ratio comes from the first non-null source: the item's own metadata, then the loader
        // event, then the decoded bitmap's width/height, then the painter's intrinsic size. If all
        // are null, the framed layouts are skipped and only the bare painter branch below can
        // draw.
        val aspectRatio = item.previewAspectRatio()
            ?: requestedRatio
            ?: decodedBitmap?.let { it.width.toFloat() / it.height.toFloat() }
            ?: requestedIntrinsicRatio
        if (resolvedSharedActionChrome && aspectRatio != null) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // The image is fitted inside the container. In a 400×800 dp container (ratio 0.5),
                // an image of ratio 1.5 is width-bound at 400×266.7 dp. An image of ratio 0.25 is
                // height-bound at 200×800 dp.
                val containerRatio = maxWidth.value / maxHeight.value
                val imageWidth = if (aspectRatio >= containerRatio) maxWidth else maxHeight * aspectRatio
                val imageHeight = if (aspectRatio >= containerRatio) maxWidth / aspectRatio else maxHeight
                // The box matches the image's displayed bounds exactly, so the watermark-capture
                // modifier covers the image and its watermark with no black margins.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(imageWidth, imageHeight)
                        .then(watermarkCapture.modifier),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Decoded preview bytes take priority over the URL painter when both exist.
                    val decodedWatermarkImage = decodedBitmap
                    if (decodedWatermarkImage != null) {
                        Image(
                            bitmap = decodedWatermarkImage,
                            contentDescription = item.fileName,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    } else if (requestedPainter != null) {
                        Image(
                            painter = requestedPainter,
                            contentDescription = item.fileName,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    // The watermark is inset 2% from the image's top-left corner and is 15% of the
                    // image width. On a 400 dp wide image that is an 8 dp start inset and 60 dp of
                    // width.
                    if (shouldDisplayChatImagePreviewAiWatermark(effectivePolicy, item) &&
                        actionPolicy.usesFileSystemImagePreviewChrome()
                    ) {
                        FileSystemImageAiWatermark(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(
                                    start = imageWidth * 0.02f,
                                    top = imageHeight * 0.02f,
                                )
                                .width(imageWidth * 0.15f)
                                .aspectRatio(2.2738094f),
                        )
                    }
                }
            }
        } else if (aspectRatio != null) {
            // This branch has the same fitted layout as the one above, but draws
            // ClawImagePreviewAiWatermark instead of the file-system variant.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                val containerRatio = maxWidth.value / maxHeight.value
                val imageWidth = if (aspectRatio >= containerRatio) maxWidth else maxHeight * aspectRatio
                val imageHeight = if (aspectRatio >= containerRatio) maxWidth / aspectRatio else maxHeight
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(imageWidth, imageHeight)
                        .then(watermarkCapture.modifier),
                    contentAlignment = Alignment.TopStart,
                ) {
                    val decodedWatermarkImage = decodedBitmap
                    if (decodedWatermarkImage != null) {
                        Image(
                            bitmap = decodedWatermarkImage,
                            contentDescription = item.fileName,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    } else if (requestedPainter != null) {
                        Image(
                            painter = requestedPainter,
                            contentDescription = item.fileName,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    // Only the effective policy and the item are checked here. The chrome layout
                    // is not part of this condition.
                    if (shouldDisplayChatImagePreviewAiWatermark(effectivePolicy, item)) {
                        ClawImagePreviewAiWatermark(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(
                                    start = imageWidth * 0.02f,
                                    top = imageHeight * 0.02f,
                                )
                                .width(imageWidth * 0.15f)
                                .aspectRatio(2.2738094f),
                        )
                    }
                }
            }
        } else if (requestedPainter != null) {
            // With no known ratio, the painter fills the screen with Fit scaling. It gets no
            // capture box and no watermark.
            Image(
                painter = requestedPainter,
                contentDescription = item.fileName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }

        // In file-system chrome the header holds both quote and close. Otherwise a round close
        // button sits top-left.
        if (resolvedSharedActionChrome) {
            FileSystemImagePreviewHeader(
                showQuote = effectivePolicy.canQuote,
                onQuote = { onQuote(item) },
                onClose = onBack,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 47.dp, end = 12.dp),
            )
        } else {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 47.dp)
                    .size(30.dp)
                    .cozeClickable(onClick = onBack),
                shape = CircleShape,
                color = Color(0xFF4A4A52),
            ) {
                ClawImagePreviewIcon(
                    icon = CozeIcons.circleX,
                    contentDescription = "关闭",
                    tint = Color.White,
                    size = 16.dp,
                    modifier = Modifier.padding(7.dp),
                )
            }
        }

        // The page indicator is shown only when there is more than one image to swipe through.
        if (images.size > 1) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 47.dp),
                shape = RoundedCornerShape(999.dp),
                color = Color(0xFF4A4A52),
            ) {
                ChatImagePreviewPageIndicator(
                    images = images,
                    currentIndex = currentIndex,
                )
            }
        }

        if (!resolvedSharedActionChrome) {
            // The favorite state is hoisted into this screen through the two callbacks. That lets
            // the page-change effect above reset it and lets these actions update it.
            ChatImagePreviewSideActions(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        end = if (isEditAllowed) 16.5.dp else 20.dp,
                        top = 47.dp,
                    ),
                current = item,
                currentUrl = currentUrl,
                actionPolicy = effectivePolicy,
                showClarify = isEditAllowed,
                favoriteStatus = favoriteStatus,
                isFavoriteBusy = favoriteLoading,
                sessionId = sessionId,
                trackingFrom = resolvedTrackingFrom,
                productTrackingReporter = productTrackingReporter,
                favoriteRepository = favoriteRepository,
                scope = coroutineScope,
                shareText = shareSettingsText,
                onFavoriteStatusChanged = { favoriteStatus = it },
                onFavoriteLoadingChanged = { favoriteLoading = it },
                onQuote = onQuote,
                onEdit = onEdit,
            )
        }

        // The whole bottom row depends on download permission. The edit button inside it therefore
        // also needs canDownload, in addition to isEditAllowed.
        if (effectivePolicy.canDownload) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(
                        horizontal = if (isEditAllowed) 15.25.dp else 16.dp,
                        vertical = 16.dp,
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(if (isEditAllowed) 11.5.dp else 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (isEditAllowed) {
                    // Before onEdit is called with an empty string, an edit_image action is
                    // reported for the current page.
                    ChatImagePreviewBottomButton(
                        icon = CozeIcons.sparkles,
                        text = "编辑",
                        containerColor = Color(0xFF29282F),
                        modifier = Modifier.weight(1f),
                        onClick = {
                            productTrackingReporter.reportSpaceFileAction(
                                taskId = sessionId,
                                fileName = item.fileName,
                                fileUri = item.fileUri,
                                fileAction = "edit_image",
                                from = resolvedTrackingFrom,
                            )
                            onEdit(item, "")
                        },
                    )
                }
                // While a save runs, the icon becomes a loader and the button is disabled. The
                // colors are inverted in file-system chrome.
                ChatImagePreviewBottomButton(
                    icon = if (downloading) CozeIcons.loaderCircle else CozeIcons.download,
                    text = "保存",
                    containerColor = if (resolvedSharedActionChrome) {
                        Color.White
                    } else {
                        Color(0xFF1F1D1C)
                    },
                    contentColor = if (resolvedSharedActionChrome) {
                        Color(0xFF1F1D1C)
                    } else {
                        Color.White
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !downloading,
                    onClick = {
                        // Started undispatched, so the save raises downloading before the click
                        // returns and a second tap in the same frame is ignored.
                        if (!downloading) coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                            // The save receives the current page's URL, cached bytes and capture
                            // state, and it turns downloading on and off through
                            // onDownloadingChange.
                            saveChatImagePreview(
                                currentUrl = currentUrl,
                                actionPolicy = effectivePolicy,
                                item = item,
                                commonSettingsRepository = commonSettingsRepository,
                                resolvedImages = resolvedImages,
                                watermarkCapture = watermarkCapture,
                                saveImageToAlbum = saveImageToAlbum,
                                actionExecutionContract = actionExecutionContract,
                                exportReporter = exportReporter,
                                productTrackingReporter = productTrackingReporter,
                                sessionId = sessionId,
                                trackingFrom = resolvedTrackingFrom,
                                permissionRequester = permissionRequester,
                                fileTransferRepository = fileTransferRepository,
                                onDownloadingChange = { downloading = it },
                                aiWatermarkDisabled = aiWatermarkDisabled,
                                currentIndex = currentIndex,
                            )
                        }
                    },
                )
            }
        }

        // The toast host is placed last in the Box so that toasts, such as the image-load error
        // above, draw over every other layer.
        CozeToastHost()
    }
}
