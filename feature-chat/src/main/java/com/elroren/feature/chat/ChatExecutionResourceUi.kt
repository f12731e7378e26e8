/*
 * Lays out what an execution turn produced in a chat: artifact cards, audio tracks, and image or
 * video tiles. ChatExecutionResourceGroups is the entry point. It splits the turn's artifacts and
 * media, hides image placeholders that are still generating, and hands each group to its renderer.
 * Each media tile works out its route, its long-press message and its preview. The preview comes
 * from a loader callback or from resolved bytes, and for videos from a first-frame preview that is
 * requested only when the cover is missing or too slow. The extension helpers hold the shared
 * rules for locators, openability, status labels and attachment conversion, and the turn panel
 * reuses them.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.LocalCozeImageCacheScope
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Cap applied by chatExecutionArtifactPreview; a list of five artifacts is cut to its first three.
 */
private const val ExecutionArtifactPreviewLimit = 3
/**
 * How long a succeeded video with a cover locator waits for that cover before the tile sets its
 * timed-out flag. That flag lets the first-frame preview be requested instead.
 */
private const val ExecutionVideoCoverFallbackDelayMillis = 750L

/**
 * Renders the visible media as an image block and then a video block, each followed by its credit
 * usage. A kind with one item gets a single tile at its natural aspect ratio. A kind with several
 * items gets a horizontally scrolling strip of square tiles.
 */
@Composable
private fun ChatExecutionMediaGroup(
    turn: ChatExecutionProjectionItem.Turn,
    media: List<ChatExecutionMediaDescriptor>,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    if (media.isEmpty()) return
    // Both filters keep the original order and are recomputed only when the media list instance
    // changes.
    val images = remember(media) { media.filter { it.kind == ChatExecutionMediaDescriptor.Kind.Image } }
    val videos = remember(media) { media.filter { it.kind == ChatExecutionMediaDescriptor.Kind.Video } }
    // Only succeeded items count, and a missing creditCost counts as zero. Images costing 10, null
    // and 5 (the 5 one failed) give 10 for Image.
    val usageByKind = remember(media) {
        mapOf(
            ChatExecutionMediaDescriptor.Kind.Image to media
                .filter { it.kind == ChatExecutionMediaDescriptor.Kind.Image && it.status == ChatExecutionResourceStatus.Succeeded }
                .sumOf { it.creditCost ?: 0L },
            ChatExecutionMediaDescriptor.Kind.Video to media
                .filter { it.kind == ChatExecutionMediaDescriptor.Kind.Video && it.status == ChatExecutionResourceStatus.Succeeded }
                .sumOf { it.creditCost ?: 0L },
        )
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        if (images.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
                horizontalAlignment = Alignment.Start,
            ) {
                // A lone image is capped at 259 dp wide and keeps its own aspect ratio instead of
                // being cropped square.
                if (images.size == 1) {
                    Box(
                        modifier = Modifier.widthIn(max = chatWebAndroidAppDp(259)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        ExecutionMediaTile(
                            turn = turn,
                            descriptor = images.first(),
                            square = false,
                            allImages = images,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressResource = onLongPressResource,
                            loadPreviewImage = loadPreviewImage,
                        )
                    }
                } else {
                    // The row height is 125 dp, matching the square tile size set inside
                    // ExecutionMediaTile.
                    RightBleedExecutionMediaRow(images, chatWebAndroidAppDp(125)) { descriptor ->
                        ExecutionMediaTile(
                            turn = turn,
                            descriptor = descriptor,
                            square = true,
                            allImages = images,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressResource = onLongPressResource,
                            loadPreviewImage = loadPreviewImage,
                        )
                    }
                }
                // Prints nothing when the sum is zero or negative, so a block of failed images
                // shows no credit line.
                ExecutionMediaCreditUsage(ChatExecutionMediaDescriptor.Kind.Image, usageByKind[ChatExecutionMediaDescriptor.Kind.Image] ?: 0L)
            }
        }
        if (videos.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
                horizontalAlignment = Alignment.Start,
            ) {
                if (videos.size == 1) {
                    Box(
                        modifier = Modifier.widthIn(max = chatWebAndroidAppDp(314)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The image list is passed for videos too. toAttachmentRoute builds a
                        // gallery only for image descriptors, so a video route gets an empty
                        // gallery and index 0.
                        ExecutionMediaTile(
                            turn = turn,
                            descriptor = videos.first(),
                            square = false,
                            allImages = images,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressResource = onLongPressResource,
                            loadPreviewImage = loadPreviewImage,
                        )
                    }
                } else {
                    // The strip is 134 dp tall, while each square tile inside it is still 125 dp.
                    RightBleedExecutionMediaRow(videos, chatWebAndroidAppDp(134)) { descriptor ->
                        ExecutionMediaTile(
                            turn = turn,
                            descriptor = descriptor,
                            square = true,
                            allImages = images,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressResource = onLongPressResource,
                            loadPreviewImage = loadPreviewImage,
                        )
                    }
                }
                ExecutionMediaCreditUsage(ChatExecutionMediaDescriptor.Kind.Video, usageByKind[ChatExecutionMediaDescriptor.Kind.Video] ?: 0L)
            }
        }
    }
}

/**
 * A horizontal strip that starts at the parent's left edge but is allowed to extend to the
 * window's right edge. Tiles can therefore scroll out from under the screen edge rather than being
 * clipped at the parent's padding.
 */
@Composable
private fun RightBleedExecutionMediaRow(
    items: List<ChatExecutionMediaDescriptor>,
    height: Dp,
    content: @Composable (ChatExecutionMediaDescriptor) -> Unit,
) {
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Compose 1.7 has no WindowInfo.containerSize: the window width comes from the configuration.
    val windowWidth = with(density) { androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    // Parent's left offset in window pixels, updated after each layout. It starts at 0, so the
    // first frame uses the full window width until positioning reports the real offset and
    // triggers recomposition.
    val parentLeftPx = remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .onGloballyPositioned { coordinates ->
                parentLeftPx.intValue = coordinates.positionInWindow().x.roundToInt().coerceAtLeast(0)
            },
    ) {
        // Let the row run past the parent up to the window's right edge.
        val widthModifier = if (windowWidth > 0) {
            // The unbounded wrapContentWidth lets the row be wider than the parent's constraints.
            // For example, a 1080 px window with the parent at x = 48 gives a 1032 px row, which
            // reaches exactly to the window edge.
            Modifier
                .wrapContentWidth(align = Alignment.Start, unbounded = true)
                .width(with(density) { (windowWidth - parentLeftPx.intValue).coerceAtLeast(0).toDp() })
        } else {
            // With no usable window width, the row stays inside the parent.
            Modifier.fillMaxWidth()
        }
        // The page back gesture is disabled on the row so horizontal drags scroll the strip. The
        // end padding comes after horizontalScroll, so it becomes trailing space inside the
        // scrolled content.
        Row(
            modifier = Modifier
                .disableCozePageBackGesture()
                .then(widthModifier)
                .horizontalScroll(scrollState)
                .padding(end = chatWebAndroidAppDp(16)),
            horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
            verticalAlignment = Alignment.Top,
        ) {
            // Keying by descriptor id keeps each tile's remembered state with the same item when
            // the list is reordered or grows.
            items.forEach { item ->
                key(item.id) {
                    content(item)
                }
            }
        }
    }
}

/**
 * One media tile. It chooses the surface to show, in this order: the image preview, the video
 * cover, the video first frame, or a status or loading block. It also wires tap-to-open and
 * long-press, dims the tile while pressed or while its action menu is open, and overlays a play
 * badge and duration on ready videos.
 */
@Composable
private fun ExecutionMediaTile(
    turn: ChatExecutionProjectionItem.Turn,
    descriptor: ChatExecutionMediaDescriptor,
    square: Boolean,
    allImages: List<ChatExecutionMediaDescriptor>,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    // Rebuilt only when the descriptor or the image list changes. For images it carries the
    // gallery of openable images and this image's index in it.
    val route = remember(descriptor, allImages) { descriptor.toAttachmentRoute(allImages) }
    // Both the descriptor check (succeeded and has some locator) and the route's own check must
    // pass before a tap opens anything.
    val canOpen = descriptor.canOpenResource() && route.canOpen
    val previewLocator = descriptor.previewImageSource()
    // An image counts as previewable with any non-null painter. A video cover must also report a
    // finite, positive intrinsic size. Both require Succeeded status.
    val fallbackPainter = rememberChatExecutionMediaPreviewPainter(descriptor, loadPreviewImage)
    val renderableImagePreview = fallbackPainter != null &&
        descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image &&
        descriptor.status == ChatExecutionResourceStatus.Succeeded
    val renderableVideoPreview = descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video &&
        fallbackPainter?.isRenderableExecutionMediaPreview() == true &&
        descriptor.status == ChatExecutionResourceStatus.Succeeded
    val hasPreview = renderableImagePreview || renderableVideoPreview
    val videoPlaybackSource = remember(descriptor) { descriptor.videoPlaybackSource() }
    // Whether the cover wait has expired. The flag is re-created as false whenever the id, the
    // status or the cover locator changes, so a new resource gets a fresh wait.
    val imagePreviewTimedOut = remember(descriptor.id, descriptor.status, previewLocator) { mutableStateOf(false) }
    // Feeds the timeout flag and the preview availability into the first-frame decision. The
    // result gates ChatExecutionVideoFirstFramePreview further down.
    val firstFrameRequested = rememberExecutionVideoFirstFrameRequested(
        mediaId = descriptor.id,
        succeeded = descriptor.status == ChatExecutionResourceStatus.Succeeded,
        playbackSource = videoPlaybackSource,
        coverSource = previewLocator,
        coverTimedOut = imagePreviewTimedOut.value,
        hasImagePreview = hasPreview,
    )
    val videoFrameKey = videoPlaybackSource?.let(::chatExecutionVideoPreviewKey)
    val videoMediaStore = LocalCozeImageCacheScope.current
    // Starts as Unavailable when the resource has not succeeded or has neither a cover locator nor
    // a playback source, and as Loading otherwise. For example, a succeeded video with only an
    // https url starts as Loading. The first-frame preview then moves this state through
    // onStateChanged.
    val videoFrameState = remember(descriptor.status, videoFrameKey, videoMediaStore) {
        mutableStateOf(
            when {
                descriptor.status != ChatExecutionResourceStatus.Succeeded || previewLocator == null && videoPlaybackSource == null ->
                    ChatExecutionVideoPreviewState.Unavailable
                else -> ChatExecutionVideoPreviewState.Loading
            },
        )
    }
    // Restarting on hasPreview cancels a running delay as soon as the cover arrives, so the
    // timeout flag is only set when the cover is truly late.
    LaunchedEffect(
        descriptor.id,
        descriptor.status,
        previewLocator,
        hasPreview,
        videoPlaybackSource,
    ) {
        // A succeeded video with no usable http playback source can never produce a first frame,
        // so it is marked Unavailable right away and shows the status block instead of a spinner.
        if (
            descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video &&
            descriptor.status == ChatExecutionResourceStatus.Succeeded &&
            videoPlaybackSource == null
        ) {
            videoFrameState.value = ChatExecutionVideoPreviewState.Unavailable
            return@LaunchedEffect
        }
        // The timer runs only when the cover-wait flag is on, for a succeeded video that has a
        // cover locator and no rendered cover yet. Every other case leaves imagePreviewTimedOut
        // false.
        if (
            !chatExecutionVideoFirstFrameWaitsForCover ||
            descriptor.kind != ChatExecutionMediaDescriptor.Kind.Video ||
            descriptor.status != ChatExecutionResourceStatus.Succeeded ||
            previewLocator == null ||
            hasPreview
        ) {
            return@LaunchedEffect
        }
        // The cover did not show up in time; allow the first-frame preview instead.
        delay(ExecutionVideoCoverFallbackDelayMillis)
        // Setting this recomposes the tile, and rememberExecutionVideoFirstFrameRequested receives
        // coverTimedOut = true.
        imagePreviewTimedOut.value = true
    }
    val resourceAttachment = remember(descriptor) { descriptor.toMessageAttachment() }
    // May be null. In that case long-press is disabled through canLongPress, and the long-press
    // lambda does nothing. A blank title falls back to the video or image kind label.
    val message = turn.executionResourceActionMessage(
        sourceMessageId = descriptor.sourceMessageId,
        visibleText = descriptor.title.ifBlank {
            if (descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video) "视频" else "图片"
        },
        attachment = resourceAttachment,
    )
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Identifies this tile to the action menu. It is passed as the source target on long-press and
    // compared with the active menu key to dim the tile while its menu is open.
    val rowKey = "${turn.stableId}:media:${descriptor.id}"
    val activeMenuKey = LocalChatActionMenuMessageKey.current
    Surface(
        modifier = (
            if (square) {
                Modifier.size(chatWebAndroidAppDp(125))
            } else {
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(chatExecutionMediaAspectRatio(descriptor, square = false))
            }
            )
            .graphicsLayer {
                // 0.82 alpha while pressed or while this tile owns the open action menu, full
                // opacity otherwise.
                alpha = if (pressed || activeMenuKey == rowKey) 0.82f else 1f
            }
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .testTag("execution-media-${descriptor.id}")
            .executionResourceInteraction(
                canOpen = canOpen,
                canLongPress = message != null,
                onOpen = { onOpenAttachment(route) },
                onLongPress = { offset ->
                    message?.let { onLongPressResource(it, resourceAttachment, rowKey, offset) }
                },
                interactionSource = interactionSource,
            ),
        color = if (descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video && descriptor.status == ChatExecutionResourceStatus.Succeeded) Color.Black else CozeTheme.colorScheme.bg3,
        border = if (descriptor.status == ChatExecutionResourceStatus.Pending || descriptor.status == ChatExecutionResourceStatus.Running) {
            // Only Pending and Running tiles get the faint border, which outlines the placeholder.
            BorderStroke(CozeTokens.Spacing.app(0.5f), CozeTheme.colorScheme.text1.copy(alpha = 0.05f))
        } else {
            null
        },
    ) {
        // Children stack in call order. The first-frame player is drawn first, any cover or image
        // goes above it, and the status block and play badge go on top.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (
                descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video &&
                descriptor.status == ChatExecutionResourceStatus.Succeeded &&
                videoPlaybackSource != null &&
                firstFrameRequested
            ) {
                // Composed only once first-frame loading is requested. Its reported states drive
                // videoFrameState, which decides whether the cover stays visible.
                ChatExecutionVideoFirstFramePreview(
                    url = videoPlaybackSource,
                    modifier = Modifier.fillMaxSize(),
                    onStateChanged = { state -> videoFrameState.value = state },
                )
            }
            // A tile has a media surface if it has an image or cover preview, or if the video's
            // first frame reports Ready.
            val hasMediaSurface = hasPreview || videoFrameState.value == ChatExecutionVideoPreviewState.Ready
            // An image preview is cropped in square tiles and fitted in single tiles. The cover is
            // shown only until the first frame is Ready, after which the player underneath shows
            // through.
            if (renderableImagePreview) {
                Image(
                    painter = requireNotNull(fallbackPainter),
                    contentDescription = descriptor.alt.ifBlank { descriptor.title },
                    modifier = Modifier.fillMaxSize(),
                    contentScale = if (square) ContentScale.Crop else ContentScale.Fit,
                )
            } else if (hasPreview && videoFrameState.value != ChatExecutionVideoPreviewState.Ready) {
                ChatExecutionContainedVideoPreview(
                    painter = requireNotNull(fallbackPainter),
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // hasPreview is passed as false because this branch runs only when no surface exists.
            // For a succeeded video, loading then depends only on whether the frame state is
            // Loading.
            if (!hasMediaSurface) {
                MediaStatus(
                    descriptor = descriptor,
                    loading = descriptor.showsLoadingPlaceholder(
                        hasPreview = false,
                        videoPreviewState = videoFrameState.value,
                    ),
                )
            }
            // The play badge appears only on a succeeded, openable video that already shows a
            // cover or frame. The duration badge additionally needs durationMillis.
            if (descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video && descriptor.status == ChatExecutionResourceStatus.Succeeded && canOpen && hasMediaSurface) {
                Surface(
                    modifier = Modifier.size(chatWebAndroidAppDp(58)),
                    shape = CircleShape,
                    color = CozeTheme.colorScheme.bg1.copy(alpha = 0.72f),
                ) {
                    ExecutionMediaTilePlayIcon(descriptor)
                }
                descriptor.durationMillis?.let { duration ->
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(chatWebAndroidAppDp(8)),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = CozeTheme.colorScheme.text1.copy(alpha = 0.68f),
                    ) {
                        ExecutionMediaTileDuration(duration)
                    }
                }
            }
        }
    }
}

/**
 * Draws the centered play glyph. It is called only for videos, so unavailableMediaIcon yields the
 * video icon and the label names the video.
 */
@Composable
private fun ExecutionMediaTilePlayIcon(descriptor: ChatExecutionMediaDescriptor) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = descriptor.unavailableMediaIcon(),
            contentDescription = descriptor.unavailableMediaLabel(),
            modifier = Modifier.size(chatWebAndroidAppDp(28)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * Duration badge text, for example 125000 ms shown as "2:05".
 */
@Composable
private fun ExecutionMediaTileDuration(durationMillis: Long) {
    Text(
        text = durationMillis.executionDurationLabel(),
        modifier = Modifier.padding(horizontal = chatWebAndroidAppDp(6), vertical = chatWebAndroidAppDp(2)),
        color = CozeTheme.colorScheme.bg1,
        fontSize = chatWebAndroidAppSp(12),
        lineHeight = chatWebAndroidAppSp(16),
    )
}

/**
 * Turns a locator into a painter by resolving it to bytes through the composition-local resolver
 * and decoding them. Empty bytes stand for "nothing", so a null locator, a missing entry, a
 * resolver failure or an undecodable result all end as a null painter.
 */
@Composable
internal fun rememberResolvedChatMediaPreviewPainter(locator: String?): Painter? {
    val resolver = LocalChatExecutionMediaLocatorResolver.current
    val failureReporter = LocalChatExecutionMediaPreviewFailureReporter.current
    val previewMediaStore = LocalCozeImageCacheScope.current
    // Keying on locator, resolver and cache scope discards the old produceState when any of them
    // changes. Without this, a new locator would keep the old bytes, because produceState here has
    // no keys of its own.
    val bytes = key(locator, resolver, previewMediaStore) {
        produceState(initialValue = ByteArray(0)) {
            // A null locator yields no request and stays empty.
            if (locator == null) {
                value = ByteArray(0)
                return@produceState
            }
            // The resolver is asked for a one-element batch, and only this locator's entry is
            // read. A missing entry becomes empty bytes.
            value = try {
                resolver.resolve(listOf(locator))[locator] ?: ByteArray(0)
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so that leaving composition or a key change stops the
                // coroutine instead of being reported as a failure.
                throw cancellation
            } catch (failure: Throwable) {
                // Other failures are reported with only the exception's lowercase simple class
                // name, or "unknown" for anonymous classes, then treated as empty.
                failureReporter.reportSafely(
                    ChatExecutionMediaPreviewFailure(
                        platform = "common",
                        phase = "resolve_locator",
                        errorType = failure::class.simpleName?.lowercase(Locale.ROOT) ?: "unknown",
                    ),
                )
                ByteArray(0)
            }
        }
    }.value
    // Empty bytes skip decoding. The key makes the decoder's remembered bitmap start over whenever
    // the bytes or their source change.
    val bitmap = key(locator, resolver, previewMediaStore, bytes) {
        if (bytes.isEmpty()) null else rememberProjectReportImageBitmap(bytes)
    }
    // A new painter wraps each decoded bitmap. A null bitmap gives a null painter.
    val painter = remember(bitmap) {
        bitmap?.let { BitmapPainter(it) }
    }
    return painter
}

/**
 * Shows a credit icon and the spent amount as a negative number, for example 40 becomes "-40".
 */
@Composable
private fun ExecutionMediaCreditUsage(
    kind: ChatExecutionMediaDescriptor.Kind,
    credits: Long,
) {
    // Zero or negative totals render nothing at all.
    if (credits <= 0L) return
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
    ) {
        Icon(
            imageVector = CozeIcons.creditLinear,
            contentDescription = null,
            modifier = Modifier
                .size(chatWebAndroidAppDp(16))
                .padding(chatWebAndroidAppDp(1)),
            tint = CozeTheme.colorScheme.text3,
        )
        Text(
            text = "-$credits",
            color = CozeTheme.colorScheme.text3,
            fontSize = chatWebAndroidAppSp(14),
            lineHeight = chatWebAndroidAppSp(20),
        )
    }
}

/**
 * Case-insensitive match on kind: "Audio" or "MUSIC" both count as audio. Such artifacts go to the
 * audio player instead of a card.
 */
internal fun ChatExecutionArtifactDescriptor.isAudioArtifact(): Boolean =
    kind.equals("audio", ignoreCase = true) ||
        kind.equals("music", ignoreCase = true)

/**
 * Background tasks are excluded whether they are marked by target type or only by a
 * "background_task" kind string.
 */
internal fun ChatExecutionArtifactDescriptor.isVisibleArtifactCard(): Boolean =
    target !is ChatExecutionArtifactTarget.BackgroundTask &&
        !kind.equals("background_task", ignoreCase = true)

/**
 * Placeholder for media without a surface. It shows the generating placeholder while loading.
 * Otherwise it shows an icon, the title (or the kind label when blank) and a state line, exposed
 * to accessibility as a single description.
 */
@Composable
private fun MediaStatus(
    descriptor: ChatExecutionMediaDescriptor,
    loading: Boolean,
) {
    if (loading) {
        ChatExecutionGeneratingMediaPlaceholder(descriptor)
        return
    }
    val unavailableMediaLabel = descriptor.unavailableMediaLabel()
    val stateText = descriptor.unavailableMediaStateText()
    val title = descriptor.title
    // The accessibility text joins the visible title and the state with a full-width comma, so
    // screen readers hear both lines as one phrase.
    val semanticDescription = listOf(
        title.takeIf { it.isNotBlank() } ?: unavailableMediaLabel,
        stateText,
    ).joinToString("，")
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = chatWebAndroidAppDp(12))
            .semantics { contentDescription = semanticDescription },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(chatWebAndroidAppDp(32)),
            shape = RoundedCornerShape(chatWebAndroidAppDp(6)),
            color = CozeTheme.colorScheme.bg1,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = descriptor.unavailableMediaIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(chatWebAndroidAppDp(20)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
        Text(
            text = title.ifBlank { unavailableMediaLabel },
            color = CozeTheme.colorScheme.text1,
            fontSize = chatWebAndroidAppSp(14),
            lineHeight = chatWebAndroidAppSp(20),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = stateText,
            color = CozeTheme.colorScheme.text3,
            fontSize = chatWebAndroidAppSp(12),
            lineHeight = chatWebAndroidAppSp(16),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Returns at most ExecutionArtifactPreviewLimit items in their original order, or fewer when the
 * list is shorter.
 */
internal fun chatExecutionArtifactPreview(
    artifacts: List<ChatExecutionArtifactDescriptor>,
): List<ChatExecutionArtifactDescriptor> = artifacts.take(ExecutionArtifactPreviewLimit)

/**
 * Succeeded maps to an empty string so callers can fall back with ifBlank. Every other status has
 * its own user-facing label.
 */
internal fun ChatExecutionResourceStatus.label(): String = when (this) {
    ChatExecutionResourceStatus.Succeeded -> ""
    ChatExecutionResourceStatus.Pending -> "等待生成"
    ChatExecutionResourceStatus.Running -> "生成中"
    ChatExecutionResourceStatus.Failed -> "生成失败"
    ChatExecutionResourceStatus.Cancelled -> "已取消"
    ChatExecutionResourceStatus.Expired -> "资源已过期"
    ChatExecutionResourceStatus.PermissionDenied -> "暂无查看权限"
}

/**
 * Adapts an artifact to the shared audio player model. Credit is always 0.0, url null becomes
 * empty, and only non-succeeded statuses carry a status label as the error message.
 */
internal fun ChatExecutionArtifactDescriptor.toVideoProjectAudio(): ChatVideoProjectAudio =
    ChatVideoProjectAudio(
        uri = uri,
        url = url.orEmpty(),
        name = title,
        status = when (status) {
            ChatExecutionResourceStatus.Succeeded -> ChatVideoProjectMediaStatus.Succeeded
            // Pending and Running become Processing. ChatExecutionResourceGroups filters those
            // out, so the player only ever gets finished tracks. Failed, Cancelled, Expired and
            // PermissionDenied all map to Failed.
            ChatExecutionResourceStatus.Pending,
            ChatExecutionResourceStatus.Running,
            -> ChatVideoProjectMediaStatus.Processing
            else -> ChatVideoProjectMediaStatus.Failed
        },
        errorMessage = if (status == ChatExecutionResourceStatus.Succeeded) "" else status.label(),
        credit = 0.0,
    )

/**
 * Entry point for a turn's produced resources. It renders artifact cards, then audio tracks, then
 * media tiles, and renders nothing when all three are empty. By default, long-pressing a resource
 * drops the attachment and forwards to onLongPressMessage.
 */
@Composable
internal fun ChatExecutionResourceGroups(
    turn: ChatExecutionProjectionItem.Turn,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit = {},
    onOpenBackgroundTask: (String) -> Unit = {},
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    onLongPressResource: (
        message: ChatMessage,
        attachment: MessageAttachment,
        sourceTarget: String,
        offset: Offset,
    ) -> Unit = { message, _, sourceTarget, offset ->
        onLongPressMessage(message, sourceTarget, offset)
    },
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    val media = turn.media
    val toolCalls = turn.toolCalls
    val activity = turn.status
    val superseded = turn.superseded
    // Keyed on the four turn fields the display rule reads, so the list is not recomputed on
    // unrelated turn changes.
    val visibleMedia = remember(media, toolCalls, activity, superseded) {
        turn.displayExecutionMedia()
    }
    // Pending or Running images are pulled out of the media list, so no generating image bubble is
    // drawn. The two lists always partition visibleMedia.
    val hiddenGeneratingImageMedia = remember(visibleMedia) {
        visibleMedia.filter { it.shouldHideGeneratingImageBubble() }
    }
    val displayMedia = remember(visibleMedia) {
        visibleMedia.filterNot { it.shouldHideGeneratingImageBubble() }
    }
    // Logs one diagnostic line for each hidden item. The effect reruns, and logs again, only when
    // the hidden list changes.
    LaunchedEffect(hiddenGeneratingImageMedia) {
        hiddenGeneratingImageMedia.forEach { media ->
            logChatBubbleDiagnostic(
                tag = "ChatImageGeneratingBubbleDiag",
                diagId = "agent_chat_bubble.image_running.skip_surface.resource_ui.v1",
                sourceSymbol = "ChatExecutionResourceUi.shouldHideGeneratingImageBubble",
                message =
                    "decision=skip_surface " +
                        "media_id=${media.id} " +
                        "media_kind=${media.kind} " +
                        "media_status=${media.status} " +
                        "turn_id=${turn.turnId} " +
                        "policy_symbol=ChatExecutionResourceUi.shouldHideGeneratingImageBubble " +
                        "blocked_surface_symbol=ChatExecutionResourceUi.ExecutionMediaCard",
            )
        }
    }
    val artifacts = turn.artifacts
    val audioArtifacts = remember(artifacts) {
        artifacts.filter { it.isVisibleArtifactCard() && it.isAudioArtifact() }
    }
    // Visible non-audio artifacts become cards, and visible audio artifacts go to the player.
    // Background-task artifacts end up in neither list.
    val cardArtifacts = remember(artifacts) {
        artifacts.filter { it.isVisibleArtifactCard() && !it.isAudioArtifact() }
    }
    // Tracks that are still processing are dropped, so a turn whose only audio is generating shows
    // no player yet.
    val audioTracks = remember(audioArtifacts) {
        audioArtifacts
            .map { it.toVideoProjectAudio() }
            .filterNot { it.status == ChatVideoProjectMediaStatus.Processing }
    }
    // This check covers the three filtered lists, so a turn holding only hidden or invisible
    // resources draws no empty column.
    if (cardArtifacts.isEmpty() && audioTracks.isEmpty() && displayMedia.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        ChatExecutionArtifactGroup(
            turn = turn,
            artifacts = cardArtifacts,
            onOpenAttachment = onOpenAttachment,
            onOpenScheduleDetail = onOpenScheduleDetail,
            onOpenBackgroundTask = onOpenBackgroundTask,
            onLongPressMessage = onLongPressMessage,
        )
        if (audioTracks.isNotEmpty()) {
            ChatVideoProjectAudioContent(audios = audioTracks)
        }
        ChatExecutionMediaGroup(
            turn = turn,
            media = displayMedia,
            onOpenAttachment = onOpenAttachment,
            onLongPressResource = onLongPressResource,
            loadPreviewImage = loadPreviewImage,
        )
    }
}

/**
 * Order: a trimmed non-blank previewUrl for any kind, then for images only a trimmed url, then a
 * trimmed uri. A video without previewUrl returns null.
 */
internal fun ChatExecutionMediaDescriptor.previewImageSource(): String? =
    previewUrl?.trim()?.takeIf(String::isNotBlank)
        ?: run {
            if (kind != ChatExecutionMediaDescriptor.Kind.Image) return@run null
            url?.trim()?.takeIf(String::isNotBlank)
                ?: uri.trim().takeIf(String::isNotBlank)
        }

/**
 * Tries url before uri and returns the first trimmed value that chatMarkdownIsSafeHttpUrl accepts.
 * Images always return null.
 */
internal fun ChatExecutionMediaDescriptor.videoPlaybackSource(): String? =
    when (kind) {
        ChatExecutionMediaDescriptor.Kind.Video ->
            listOfNotNull(url, uri)
                .asSequence()
                .map { it.trim() }
                .firstOrNull(::chatMarkdownIsSafeHttpUrl)
        else -> null
    }

/**
 * Kind label used as the fallback title, as accessibility text and in the unavailable state
 * message.
 */
internal fun ChatExecutionMediaDescriptor.unavailableMediaLabel(): String = when (kind) {
    ChatExecutionMediaDescriptor.Kind.Image -> "图片"
    ChatExecutionMediaDescriptor.Kind.Video -> "视频"
}

/**
 * Falls back from the status label to the description to a generic "preview unavailable, open the
 * resource" message. A succeeded video with a blank description gets the generic line.
 */
internal fun ChatExecutionMediaDescriptor.unavailableMediaStateText(): String =
    status.label().ifBlank { description.ifBlank { "${unavailableMediaLabel()}预览不可用，打开资源" } }

/**
 * Icon for the status block and the play badge, chosen by kind only.
 */
internal fun ChatExecutionMediaDescriptor.unavailableMediaIcon(): ImageVector = when (kind) {
    ChatExecutionMediaDescriptor.Kind.Image -> CozeIcons.image
    ChatExecutionMediaDescriptor.Kind.Video -> CozeIcons.video
}

/**
 * Only for images: the trimmed previewUrl if it passes the http URL check. It serves as a uri or
 * url fallback and makes an image openable from its preview alone.
 */
private fun ChatExecutionMediaDescriptor.safeImagePreviewLocator(): String? = run {
    if (kind != ChatExecutionMediaDescriptor.Kind.Image) return@run null
    previewUrl?.trim()?.takeIf { locator ->
        chatMarkdownIsSafeHttpUrl(locator)
    }
}

/**
 * Title fallback order: trimmed non-blank routeName, then title, then a fixed untitled label.
 * Artifacts always open as File attachments.
 */
internal fun ChatExecutionArtifactDescriptor.toAttachmentRoute(): ChatAttachmentRoute = ChatAttachmentRoute(
    routeName?.trim()?.takeIf(String::isNotBlank) ?: title.ifBlank { "未命名产物" },
    uri,
    url,
    ChatAttachmentKind.File,
    previewUrl,
    false,
    sourceMessageId,
)

/**
 * Only succeeded artifacts open. File targets defer to the route's own canOpen, while calendar and
 * background-task targets need a non-blank id.
 */
internal fun ChatExecutionArtifactDescriptor.canOpenResource(): Boolean {
    if (status != ChatExecutionResourceStatus.Succeeded) return false
    return when (val target = target) {
        ChatExecutionArtifactTarget.File -> toAttachmentRoute().canOpen
        is ChatExecutionArtifactTarget.Calendar -> target.eventId.isNotBlank()
        is ChatExecutionArtifactTarget.BackgroundTask -> target.taskId.isNotBlank()
    }
}

/**
 * A succeeded item opens with any of a non-blank uri, a non-blank url, or a usable image
 * previewUrl. A succeeded video with only previewUrl therefore cannot open.
 */
internal fun ChatExecutionMediaDescriptor.canOpenResource(): Boolean =
    status == ChatExecutionResourceStatus.Succeeded &&
        (uri.isNotBlank() || !url.isNullOrBlank() || safeImagePreviewLocator() != null)

/**
 * True only for images still Pending or Running. Generating videos keep their placeholder tile.
 */
internal fun ChatExecutionMediaDescriptor.shouldHideGeneratingImageBubble(): Boolean =
    kind == ChatExecutionMediaDescriptor.Kind.Image &&
        (
            status == ChatExecutionResourceStatus.Pending ||
                status == ChatExecutionResourceStatus.Running
            )

/**
 * Example: a Running image shows the placeholder when there is no preview. A Succeeded video shows
 * it only while the frame state is Loading. With the default Unavailable, a succeeded video
 * without a preview gets the status block instead.
 */
internal fun ChatExecutionMediaDescriptor.showsLoadingPlaceholder(
    hasPreview: Boolean,
    videoPreviewState: ChatExecutionVideoPreviewState = ChatExecutionVideoPreviewState.Unavailable,
): Boolean = !hasPreview &&
    (
        status == ChatExecutionResourceStatus.Pending ||
            status == ChatExecutionResourceStatus.Running ||
            (
                kind == ChatExecutionMediaDescriptor.Kind.Video &&
                    status == ChatExecutionResourceStatus.Succeeded &&
                    videoPreviewState == ChatExecutionVideoPreviewState.Loading
                )
        )

/**
 * Picks how the preview is loaded. A preview locator that passes the http check goes to
 * loadPreviewImage. Otherwise a resolvable locator is resolved to bytes. Failing that, any
 * remaining preview locator still goes to loadPreviewImage.
 */
@Composable
internal fun rememberChatExecutionMediaPreviewPainter(
    media: ChatExecutionMediaDescriptor,
    loadPreviewImage: @Composable (String) -> Painter?,
): Painter? {
    val remotePreviewLocator = remember(media) { media.previewImageSource() }
    return when {
        // Each branch calls different composables, so a descriptor that switches branches drops
        // the other branch's remembered state and load.
        remotePreviewLocator != null && chatMarkdownIsSafeHttpUrl(remotePreviewLocator) ->
            loadPreviewImage(remotePreviewLocator)
        else -> {
            val resolvableLocator = remember(media) { media.resolvableMediaLocator() }
            if (resolvableLocator != null) {
                rememberResolvedChatMediaPreviewPainter(resolvableLocator)
            } else {
                // Reached when the preview locator fails the http check and nothing is resolvable.
                // The raw locator is still offered to the caller's loader.
                remotePreviewLocator?.let { loadPreviewImage(it) }
            }
        }
    }
}

/**
 * Panel version of the tile preview, using the same painter and renderability rules. Images are
 * always cropped, there is no first-frame fallback, and there are no interactions.
 */
@Composable
internal fun ChatExecutionPanelMediaVisual(
    media: ChatExecutionMediaDescriptor,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    val painter = rememberChatExecutionMediaPreviewPainter(media, loadPreviewImage)
    val hasImagePreview = painter != null &&
        media.kind == ChatExecutionMediaDescriptor.Kind.Image &&
        media.status == ChatExecutionResourceStatus.Succeeded
    val hasVideoPreview = media.kind == ChatExecutionMediaDescriptor.Kind.Video &&
        painter?.isRenderableExecutionMediaPreview() == true &&
        media.status == ChatExecutionResourceStatus.Succeeded
    when {
        hasImagePreview -> Image(
            requireNotNull(painter),
            contentDescription = media.alt.ifBlank { media.title },
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        hasVideoPreview -> ChatExecutionContainedVideoPreview(
            painter = requireNotNull(painter),
            modifier = Modifier.fillMaxSize(),
        )
    }
    if (!hasImagePreview && !hasVideoPreview) {
        // There is no frame state here, so only Pending or Running items show the loading
        // placeholder. Every other case shows the status block.
        MediaStatus(media, media.showsLoadingPlaceholder(hasPreview = false))
    }
}

/**
 * Rejects painters that have no usable size, including an unspecified size (NaN) or zero width or
 * height. This keeps an unloaded cover from covering the tile.
 */
private fun Painter.isRenderableExecutionMediaPreview(): Boolean =
    intrinsicSize.width.isFinite() &&
        intrinsicSize.width > 0f &&
        intrinsicSize.height.isFinite() &&
        intrinsicSize.height > 0f

/**
 * Missing width and height become 0. A blank uri or a null url falls back to the image-only safe
 * preview locator, which stays empty or null for videos.
 */
internal fun ChatExecutionMediaDescriptor.toMessageAttachment(): MessageAttachment = MessageAttachment(
    name = title.ifBlank { if (kind == ChatExecutionMediaDescriptor.Kind.Video) "视频" else "图片" },
    uri = uri.ifBlank { safeImagePreviewLocator().orEmpty() },
    url = url ?: safeImagePreviewLocator(),
    mimeType = if (kind == ChatExecutionMediaDescriptor.Kind.Video) "video/*" else "image/*",
    thumbUrl = previewUrl,
    width = width ?: 0,
    height = height ?: 0,
    isAiGenerated = isAiGenerated,
)

/**
 * Image routes carry the gallery of openable images plus this image's position in it. Video routes
 * carry an empty gallery.
 */
internal fun ChatExecutionMediaDescriptor.toAttachmentRoute(
    imageMedia: List<ChatExecutionMediaDescriptor>,
): ChatAttachmentRoute {
    val openableImages = imageMedia.filter { media ->
        media.kind == ChatExecutionMediaDescriptor.Kind.Image && media.canOpenResource()
    }
    // A missing id (-1) is clamped to 0. Example: with images A (openable), B (failed) and C
    // (openable), the gallery is [A, C], so C gets index 1 and B gets 0.
    val selectedIndex = openableImages.indexOfFirst { image -> image.id == id }.coerceAtLeast(0)
    return ChatAttachmentRoute(
        title.ifBlank { if (kind == ChatExecutionMediaDescriptor.Kind.Video) "视频" else "图片" },
        uri.ifBlank { safeImagePreviewLocator().orEmpty() },
        url ?: safeImagePreviewLocator(),
        if (kind == ChatExecutionMediaDescriptor.Kind.Video) ChatAttachmentKind.Video else ChatAttachmentKind.Image,
        previewUrl,
        false,
        sourceMessageId,
        selectedIndex,
        if (kind == ChatExecutionMediaDescriptor.Kind.Image) openableImages.map { it.toMessageAttachment() } else emptyList(),
        isAiGenerated = isAiGenerated,
    )
}

/**
 * Formats milliseconds as minutes and zero-padded seconds without an hour field. 3725000 ms gives
 * "62:05", and negative values give "0:00".
 */
internal fun Long.executionDurationLabel(): String {
    val totalSeconds = (this / 1_000L).coerceAtLeast(0L)
    return "${totalSeconds / 60L}:${(totalSeconds % 60L).toString().padStart(2, '0')}"
}
