/*
 * Renders a markdown paragraph whose inlines mix text and images. ChatMarkdownParagraphView splits
 * the inlines into segments and stacks them in a column, sending each image segment to
 * ChatMarkdownImageView. The image view maps the URL to a preview source and resolves short chat
 * image URLs in a coroutine. It then loads a painter and picks one of three views: the rendered
 * image, a skeleton, or a tappable error box. A load that stalls for eight seconds turns into the
 * error box. Plain helper functions decide renderability, error colors and the error layout tier,
 * so they can be checked outside composition.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownStreamingState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.components.avatar.CozeImagePainterLoadPhase
import com.elroren.ui.components.avatar.rememberCozeImagePainterState
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay

/**
 * Defaults to true, so images show wherever the render style allows them. Providing false makes
 * ChatMarkdownParagraphView pass renderImages = false into toParagraphSegments.
 */
val LocalChatMarkdownInlineImagesVisible: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/**
 * Draws one image segment with its own URL resolution, timeout, retry and click handling. It is
 * sized inside the parent's width constraint and the chat viewport.
 */
@Composable
private fun ChatMarkdownImageView(
    image: ChatMarkdownParagraphSegment.Image,
    cornerRadius: Dp,
    onOpenImage: ((String, String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
) {
    // An explicit onOpenLink wins; otherwise the handler comes from the composition local, which
    // may also be null and leave links unclickable.
    val effectiveOpenLink = onOpenLink ?: LocalChatMarkdownLinkHandler.current
    val tokens = CozeTheme.colorScheme
    // The theme's border color becomes the error background, because chatMarkdownImageErrorColors
    // maps borderColor to background.
    val errorColors = chatMarkdownImageErrorColors(
        borderColor = tokens.border1,
        contentColor = tokens.text3,
    )
    val imageUrlResolver = LocalChatImageUrlResolver.current
    // Keyed on image.url, so a new URL resets both the render URL and the resolving flag. Until
    // the effect runs, the raw URL is used.
    var renderImageUrl by remember(image.url) { mutableStateOf(image.url) }
    var resolvingImageUrl by remember(image.url) { mutableStateOf(false) }
    // Restarts when the URL or the resolver changes. URLs that are not short chat image URLs stop
    // after the preview-source mapping. Short ones raise resolvingImageUrl so the timeout effect
    // does not count while resolution is pending.
    LaunchedEffect(image.url, imageUrlResolver) {
        renderImageUrl = chatAttachmentPreviewImageSource(image.url)
        if (!renderImageUrl.isCozeShortChatImageUrl()) {
            resolvingImageUrl = false
            return@LaunchedEffect
        }
        resolvingImageUrl = true
        try {
            // A null result keeps the preview source. The resolver receives the original
            // image.url, not the mapped preview source.
            renderImageUrl = resolveChatImageRenderUrl(
                sourceUrl = image.url,
                resolver = imageUrlResolver,
                logger = ::chatMarkdownImageLog,
                codeLocationPrefix = "ChatMarkdownImage.kt:121",
                scene = "markdown_image",
            ) ?: renderImageUrl
        } finally {
            // Runs even when the effect is cancelled or the resolver throws, so the timeout
            // countdown can still start afterwards.
            resolvingImageUrl = false
        }
    }
    // 收集图片加载状态，并映射到 markdown 版本的占位视图。
    val imageState = rememberCozeImagePainterState(renderImageUrl)
    val painter = imageState.painter
    // Lets a short URL that resolved to the static-image kind draw its painter before the load
    // phase reports Success, as long as the phase is not Error.
    val canRenderBeforeSuccess =
        image.url.isCozeShortChatImageUrl() && renderImageUrl.chatImageUrlKind() == "coze_static_image"
    val hasRenderablePainter = chatMarkdownImageHasRenderablePainter(
        painter = painter,
        phase = imageState.phase,
        hasPreviousSuccess = imageState.hasPreviousSuccess,
        canRenderBeforeSuccess = canRenderBeforeSuccess,
    )
    // Keyed on renderImageUrl, so switching URL clears both the timeout flag and the retry
    // counter. retryEpoch exists only to restart the timeout effect after a retry tap, because the
    // load phase may not change.
    var loadingTimedOut by remember(renderImageUrl) { mutableStateOf(false) }
    var retryEpoch by remember(renderImageUrl) { mutableIntStateOf(0) }
    // Each restart clears the timeout. Counting runs only while nothing is renderable, no
    // resolution is pending and the phase is not Error. Any key change during the delay cancels
    // it, so the timeout fires only after eight seconds with no change in these inputs.
    LaunchedEffect(renderImageUrl, imageState.phase, hasRenderablePainter, resolvingImageUrl, retryEpoch) {
        loadingTimedOut = false
        if (!resolvingImageUrl && !hasRenderablePainter && imageState.phase != CozeImagePainterLoadPhase.Error) {
            delay(MarkdownImageLoadTimeoutMillis)
            loadingTimedOut = true
        }
    }
    // When no painter is renderable, exactly one of showLoading and showError is true. When a
    // painter is renderable, both are false.
    val showLoading = !hasRenderablePainter && !loadingTimedOut && imageState.phase != CozeImagePainterLoadPhase.Error
    val showError = !hasRenderablePainter && (loadingTimedOut || imageState.phase == CozeImagePainterLoadPhase.Error)
    // The intrinsic size is read only from a renderable painter; otherwise it is null and the
    // fallback size applies.
    val displayedSize = painter?.takeIf { hasRenderablePainter }?.intrinsicSize

    // Filtering non-finite and non-positive values drops unspecified or zero sizes. toInt
    // truncates, so 640.9f becomes 640.
    val imageWidth = displayedSize?.width?.takeIf { it.isFinite() && it > 0f }?.toInt()
    val imageHeight = displayedSize?.height?.takeIf { it.isFinite() && it > 0f }?.toInt()
    // painter 没有可用尺寸时使用固定的 fallback 尺寸。
    val hasIntrinsicSize = imageWidth != null && imageHeight != null
    val viewportSize = LocalChatViewportSize.current
    val density = LocalDensity.current

    // BoxWithConstraints 必须包住外层 Surface：图片占位按真实图片尺寸压缩在消息气泡内。
    BoxWithConstraints {
        // The error state and a missing intrinsic size both use the fallback box. Otherwise the
        // size is fitted to the available width and the viewport, converted from pixels to dp.
        val displaySize = remember(imageWidth, imageHeight, maxWidth, viewportSize, density, showError, hasIntrinsicSize) {
            if (!showError && hasIntrinsicSize) {
                chatInlineImageSize(
                    imageWidth = imageWidth,
                    imageHeight = imageHeight,
                    availableWidth = maxWidth,
                    viewportWidth = with(density) { viewportSize.width.toDp() },
                    viewportHeight = with(density) { viewportSize.height.toDp() },
                )
            } else {
                val fallbackWidth = maxWidth
                // The height is capped by the width. With maxWidth 80.dp the box is 80×80; with
                // 300.dp it is 300 wide and MarkdownImageErrorHeight tall.
                val fallbackHeight = minOf(MarkdownImageErrorHeight, fallbackWidth)
                ChatInlineImageSize(width = fallbackWidth, height = fallbackHeight)
            }
        }

        // Clicks are checked in priority order: open the viewer when a painter is renderable and
        // onOpenImage is set, then follow the link, then retry on error, else no click. A linked
        // image that has rendered opens the viewer, not the link.
        Surface(
            modifier = Modifier
                .size(
                    width = displaySize.width,
                    height = displaySize.height,
                )
                .let { modifier ->
                    when {
                        hasRenderablePainter && onOpenImage != null -> modifier.clickable { onOpenImage(renderImageUrl, image.alt) }
                        image.linkUrl != null && effectiveOpenLink != null -> modifier.clickable { effectiveOpenLink(image.linkUrl) }
                        showError -> modifier.clickable {
                            // Bumping the epoch before retry restarts the timeout effect even if
                            // the phase stays the same.
                            retryEpoch += 1
                            imageState.retry()
                        }
                        else -> modifier
                    }
                },
            shape = RoundedCornerShape(cornerRadius),
            color = when {
                hasRenderablePainter -> Color.Transparent
                showError -> errorColors.background
                else -> tokens.greyFill2
            },
        ) {
            if (hasRenderablePainter) {
                // 可渲染时由图片填满整块 Surface。
                Box(contentAlignment = Alignment.TopStart) {
                    // checkNotNull cannot fail here, because hasRenderablePainter requires a
                    // non-null painter. A blank alt falls back to a generic label for
                    // accessibility.
                    Image(
                        painter = checkNotNull(painter),
                        contentDescription = image.alt.ifBlank { "图片" },
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                    // 读不到图片尺寸时，在底部显示 alt 文字条。
                    if (!hasIntrinsicSize) {
                        // The strip is shown only when the image has drawn but reports no usable
                        // size, so the box uses the fallback size and the alt text labels it.
                        Surface(
                            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                            color = tokens.greyFill2,
                        ) {
                            Text(
                                text = image.alt.ifBlank { "图片" },
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = tokens.text3,
                                maxLines = 2,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                    }
                }
            } else if (showError) {
                // 错误态：ImageBroken 图标 + 「加载失败，点击重试」。
                ChatMarkdownImageError(
                    errorColors = errorColors,
                    alt = image.alt,
                    presentation = chatMarkdownImageErrorPresentation(
                        width = displaySize.width,
                        height = displaySize.height,
                    ),
                )
            } else if (showLoading) {
                // The skeleton fills the sized box until the painter becomes renderable, an error
                // phase arrives or the timeout fires.
                SkeletonBox(modifier = Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Lays out one paragraph as a vertical column of text and image segments, spaced by
 * paragraphImageSpacing. Text takes the full width unless fitContentWidth is set, and both
 * callbacks are passed down to the segments.
 */
@Composable
fun ChatMarkdownParagraphView(
    block: ChatMarkdownParagraph,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    bodyStyle: TextStyle,
    renderStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    fitContentWidth: Boolean,
    onOpenImage: ((String, String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
) {
    // 图片与文字混排时拆为多个段并纵向排列。
    val renderImages = LocalChatMarkdownInlineImagesVisible.current && renderStyle.renderMarkdownImages
    // Segments are recomputed only when the inlines or the image flag change, not on every
    // recomposition.
    val segments = remember(block.inlines, renderImages) {
        block.inlines.toParagraphSegments(renderImages)
    }
    // Stable keys tie each segment's composable state, such as an image's load and timeout state,
    // to that segment rather than to its position when segments are added or removed.
    val renderKeys = remember(segments) { chatMarkdownParagraphSegmentRenderKeys(segments) }
    Column(
        verticalArrangement = Arrangement.spacedBy(renderStyle.paragraphImageSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // renderKeys is indexed in parallel with segments, so both must come from the same
        // segments list.
        segments.forEachIndexed { index, segment ->
            key(renderKeys[index]) {
                when (segment) {
                    is ChatMarkdownParagraphSegment.Text -> ChatMarkdownInlineText(
                        inlines = segment.inlines,
                        palette = palette,
                        icons = icons,
                        mentionTexts = mentionTexts,
                        atMembers = atMembers,
                        agentMentionReactions = agentMentionReactions,
                        agentAlwaysOnline = agentAlwaysOnline,
                        currentUser = currentUser,
                        modifier = if (fitContentWidth) Modifier else Modifier.fillMaxWidth(),
                        style = bodyStyle,
                        inlineVisualStyle = inlineVisualStyle,
                        onOpenLink = onOpenLink,
                    )

                    is ChatMarkdownParagraphSegment.Image -> ChatMarkdownImageView(
                        image = segment,
                        cornerRadius = renderStyle.imageCornerRadius,
                        onOpenImage = onOpenImage,
                        onOpenLink = onOpenLink,
                    )
                }
            }
        }
    }
}

/**
 * Fills the error box with a centered broken-image icon and, if the presentation tier allows, a
 * failure text that includes the alt text.
 */
@Composable
private fun ChatMarkdownImageError(
    errorColors: ChatMarkdownImageErrorColors,
    alt: String,
    presentation: ChatMarkdownImageErrorPresentation,
) {
    // The reporter's modifier and onTextLayout callback are both attached to the failure text
    // below.
    val reporter = rememberChatMessageVisualLineReporter()
    Box(
        modifier = Modifier.fillMaxSize().padding(ChatMarkdownStyle.imageErrorPadding),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(presentation.gap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = CozeIcons.imageBroken,
                contentDescription = null,
                modifier = Modifier.size(presentation.iconSize),
                tint = errorColors.content,
            )
            if (presentation.textVisible) {
                Text(
                    text = "${alt.ifBlank { "图片" }}加载失败，点击重试",
                    modifier = reporter.modifier,
                    color = errorColors.content,
                    style = CozeTokens.Typography.sm14.copy(
                        fontSize = presentation.fontSize,
                        lineHeight = presentation.lineHeight,
                        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
                    ),
                    onTextLayout = reporter::onTextLayout,
                )
            }
        }
    }
}

/**
 * Milliseconds passed to delay in the timeout effect.
 */
private const val MarkdownImageLoadTimeoutMillis = 8_000L

private val MarkdownImageErrorHeight = 120.dp // 占位矩形的兜底高度（错误态或无图片尺寸可参考时）

/**
 * Passed as the logger to resolveChatImageRenderUrl, and tags every message with this component's
 * name.
 */
private fun chatMarkdownImageLog(message: String) {
    chatImagePlatformLog("ChatMarkdownImage", message)
}

/**
 * True only when there is no painter, the phase is not Error and no earlier load succeeded.
 */
internal fun chatMarkdownImageShouldShowLoading(
    painter: Painter?,
    phase: CozeImagePainterLoadPhase,
    hasPreviousSuccess: Boolean,
): Boolean = painter == null && phase != CozeImagePainterLoadPhase.Error && !hasPreviousSuccess

/**
 * A painter is required. After that, any of three conditions is enough: Success, an earlier
 * success (which keeps a painter visible even during a later Error), or pre-success rendering
 * outside Error. For example, painter set, phase Loading, no earlier success and
 * canRenderBeforeSuccess true gives true; the same with phase Error gives false.
 */
internal fun chatMarkdownImageHasRenderablePainter(
    painter: Painter?,
    phase: CozeImagePainterLoadPhase,
    hasPreviousSuccess: Boolean,
    canRenderBeforeSuccess: Boolean,
): Boolean = painter != null && (
    phase == CozeImagePainterLoadPhase.Success ||
        hasPreviousSuccess ||
        (canRenderBeforeSuccess && phase != CozeImagePainterLoadPhase.Error)
    )

/**
 * Picks the tier from the shorter side, checking ascending thresholds with strict less-than. A
 * 300×60 box is classified by 60 alone. The smallest tier hides the text, so its font values are
 * never shown.
 */
internal fun chatMarkdownImageErrorPresentation(width: Dp, height: Dp): ChatMarkdownImageErrorPresentation {
    val shortestSide = minOf(width, height)
    return when {
        shortestSide < ChatMarkdownStyle.imageErrorXsMaxDimension -> ChatMarkdownImageErrorPresentation(
            iconSize = ChatMarkdownStyle.imageErrorXsIconSize,
            gap = ChatMarkdownStyle.imageErrorXsContentGap,
            textVisible = false,
            fontSize = ChatMarkdownStyle.imageErrorMdFontSize,
            lineHeight = ChatMarkdownStyle.imageErrorMdLineHeight,
        )
        shortestSide < ChatMarkdownStyle.imageErrorSmMaxDimension -> ChatMarkdownImageErrorPresentation(
            iconSize = ChatMarkdownStyle.imageErrorSmIconSize,
            gap = ChatMarkdownStyle.imageErrorSmContentGap,
            textVisible = true,
            fontSize = ChatMarkdownStyle.imageErrorSmFontSize,
            lineHeight = ChatMarkdownStyle.imageErrorSmLineHeight,
        )
        shortestSide < ChatMarkdownStyle.imageErrorMdMaxDimension -> ChatMarkdownImageErrorPresentation(
            iconSize = ChatMarkdownStyle.imageErrorMdIconSize,
            gap = ChatMarkdownStyle.imageErrorMdContentGap,
            textVisible = true,
            fontSize = ChatMarkdownStyle.imageErrorMdFontSize,
            lineHeight = ChatMarkdownStyle.imageErrorMdLineHeight,
        )
        else -> ChatMarkdownImageErrorPresentation(
            iconSize = ChatMarkdownStyle.imageErrorIconSize,
            gap = ChatMarkdownStyle.imageErrorContentGap,
            textVisible = true,
            fontSize = ChatMarkdownStyle.imageErrorFontSize,
            lineHeight = ChatMarkdownStyle.imageErrorLineHeight,
        )
    }
}

/**
 * Maps the border color to the background and the content color to the icon and text tint.
 */
internal fun chatMarkdownImageErrorColors(
    borderColor: Color,
    contentColor: Color,
): ChatMarkdownImageErrorColors = ChatMarkdownImageErrorColors(
    background = borderColor,
    content = contentColor,
)

/**
 * The streaming state of the markdown being drawn; charts wait for Complete before they render.
 * Without a provider the markdown counts as complete.
 */
val LocalChatMarkdownStreamingState: ProvidableCompositionLocal<CozeMarkdownStreamingState> =
    compositionLocalOf { CozeMarkdownStreamingState.Complete }
