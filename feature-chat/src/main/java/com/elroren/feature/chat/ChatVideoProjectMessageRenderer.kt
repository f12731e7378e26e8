/*
 * Renders the body of a video project chat message: an action status line, a row of image cards, a
 * row of video cards or an audio list, chosen by the message type, with an optional credits line
 * below it. Image and video cards share ChatVideoProjectMediaCard, which draws the caller's
 * preview and then a status overlay on top of it. Previews come from the caller's
 * loadPreviewImage, and image previews are requested only for http(s) sources. A tap turns an item
 * into a ChatAttachmentRoute and hands it to onOpenAttachment. Helper functions build stable
 * LazyRow keys, file names and routes from each item's uri, url and cover URL, and fall back to
 * index-based values when those are blank.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The play button uses this alpha twice: in its container color through
 * chatVideoProjectVideoOverlayColor, and again in its icon tint in ChatVideoProjectPlayButton.
 */
private const val VideoProjectFgLessIconAlpha = 0.7f
internal val VideoProjectMediaWidth = 253.65.dp
/**
 * Every media card has this fixed height, and cardWidthDp scales image card widths from it by
 * aspect ratio.
 */
private val VideoProjectMediaHeight = 142.5.dp
/**
 * The loading spinner and the empty or failure icon reuse this size through the next two aliases,
 * so changing it resizes all three.
 */
private val VideoProjectLucideIconSize = CozeTokens.Spacing.app(16)
private val VideoProjectLoadingIconSize = VideoProjectLucideIconSize
private val VideoProjectEmptyIconSize = VideoProjectLoadingIconSize
internal val VideoProjectVideoPlayButtonSize = 40.dp
internal val VideoProjectVideoPlayIconWidth = 18.dp
internal val VideoProjectVideoPlayIconHeight = 20.dp
internal val VideoProjectVideoPlayIconStartPadding = 2.dp
private val VideoProjectActionRowMinHeight = 28.dp
/**
 * Extra-small text drawn with the small style's line height; only the action status line uses it.
 */
private val VideoProjectActionTextStyle = CozeTokens.Typography.xs12.copy(
    lineHeight = CozeTokens.Typography.sm14.lineHeight,
)
/**
 * The line height equals the font size, so the duration label on a video cover has no extra
 * leading.
 */
internal val VideoProjectDurationTextStyle = CozeTokens.Typography.xs12.copy(
    lineHeight = CozeTokens.Typography.xs12.fontSize,
)

/**
 * Picks one of four bodies by content.type and stacks it with s2 spacing above the credits row.
 * loadPreviewImage is itself composable and may return null, in which case a card shows its empty
 * or status state instead of an image.
 */
@Composable
internal fun ChatVideoProjectMessageContent(
    content: ChatVideoProjectContent,
    sending: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        when (content.type) {
            ChatVideoProjectMessageType.Action -> {
                // An Action message whose action is null renders nothing here, but the credits row
                // can still appear.
                content.action?.let {
                    // The spinner shows while the whole message is sending or while the action
                    // reports waiting; either one is enough.
                    ChatVideoProjectActionContent(
                        action = it,
                        sending = sending || it.isWaiting,
                    )
                }
            }

            // Image messages ignore content.hint; only the video branch shows it.
            ChatVideoProjectMessageType.Image -> {
                ChatVideoProjectImageContent(
                    images = content.images,
                    onOpenAttachment = onOpenAttachment,
                    loadPreviewImage = loadPreviewImage,
                )
            }

            ChatVideoProjectMessageType.Video -> {
                ChatVideoProjectVideoContent(
                    videos = content.videos,
                    hint = content.hint,
                    onOpenAttachment = onOpenAttachment,
                    loadPreviewImage = loadPreviewImage,
                )
            }

            // The audio branch receives only the audio list; hint and onOpenAttachment are not
            // passed to it.
            ChatVideoProjectMessageType.Audio -> {
                ChatVideoProjectAudioContent(
                    content.audios,
                )
            }
        }
        // Zero or negative credits hide the row. Shown values get a leading minus, so 3.0 becomes
        // "-3" and 2.5 becomes "-2.5".
        if (content.credits > 0.0) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                Icon(
                    imageVector = CozeIcons.disc,
                    contentDescription = null,
                    modifier = Modifier.size(VideoProjectLucideIconSize),
                    tint = CozeTheme.colorScheme.text3,
                )
                Text(
                    text = "-${content.credits.displayNumber()}",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}

/**
 * A single status row: a 12dp spinner or a check icon, then the action text ellipsized to one
 * line, in a row at least 28dp tall.
 */
@Composable
private fun ChatVideoProjectActionContent(
    action: ChatVideoProjectAction,
    sending: Boolean,
) {
    Row(
        modifier = Modifier
            .heightIn(min = VideoProjectActionRowMinHeight)
            .padding(
                horizontal = CozeTokens.Spacing.s2,
                vertical = CozeTokens.Spacing.s1,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        if (sending) {
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                strokeWidth = 1.5.dp,
            )
        } else {
            Icon(
                imageVector = CozeIcons.circleCheck,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = CozeTheme.colorScheme.text4,
            )
        }
        Text(
            text = action.text,
            color = CozeTheme.colorScheme.text4,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = VideoProjectActionTextStyle,
        )
    }
}

@Composable
private fun ChatVideoProjectImageContent(
    images: List<ChatVideoProjectImage>,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    // Only succeeded images with a uri or url can be opened. The filtered list is rebuilt only
    // when images changes, and positions in it, not in the row, become the preview route index.
    val previewImages = remember(images) {
        images.filter { it.isPreviewable }
    }
    LazyRow(
        modifier = Modifier.disableCozePageBackGesture(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Items are keyed by source rather than by position, so a card keeps its identity when
        // items before it are added or removed; mediaItemKey supplies a positional key when no
        // source exists.
        itemsIndexed(
            items = images,
            key = { index, image -> image.mediaItemKey(index) },
        ) { index, image ->
            val painter = image.previewImageSource()?.let { source ->
                loadPreviewImage(source)
            }
            // The card is clickable when a painter loaded, but a tap still does nothing for an
            // image that is not previewable, because indexOf returns -1 and the chain stops.
            // Example: images [Failed X, Succeeded A, Succeeded B] filter to [A, B], so tapping B
            // opens the preview at index 1 with A and B in its list.
            ChatVideoProjectMediaCard(
                width = image.cardWidthDp(),
                status = image.status,
                errorMessage = image.errorMessage,
                pendingLabel = image.status.pendingLabel,
                emptyIcon = CozeIcons.image,
                enabled = painter != null,
                onClick = {
                    previewImages.indexOf(image)
                        .takeIf { it >= 0 }
                        ?.let(previewImages::toImagePreviewAttachmentRoute)
                        ?.let(onOpenAttachment)
                },
            ) {
                if (painter != null) {
                    // The content description uses the 1-based row position, which also counts
                    // images that are not previewable.
                    ChatVideoProjectMediaImage(
                        image = painter,
                        contentDescription = "视频项目图片 ${index + 1}",
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

@Composable
private fun ChatVideoProjectVideoContent(
    videos: List<ChatVideoProjectVideo>,
    hint: String?,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    LazyRow(
        modifier = Modifier.disableCozePageBackGesture(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Video cards all use the fixed media width whatever the video's own size, and they are
        // keyed by uri, then url, then cover URL.
        itemsIndexed(
            items = videos,
            key = { index, video -> video.mediaItemKey(index) },
        ) { index, video ->
            val previewImage = video.coverPreviewImageSource()?.let { source ->
                loadPreviewImage(source)
            }
            // A video card is clickable whenever it has a uri or url, even with no cover. The
            // route receives the row position as a fallback index and the row size as the total.
            ChatVideoProjectMediaCard(
                width = VideoProjectMediaWidth,
                status = video.status,
                errorMessage = video.errorMessage,
                pendingLabel = video.status.pendingLabel,
                emptyIcon = CozeIcons.video,
                enabled = video.hasSource,
                onClick = {
                    onOpenAttachment(video.toAttachmentRoute(index, videos.size))
                },
            ) {
                if (previewImage != null) {
                    ChatVideoProjectMediaImage(
                        image = previewImage,
                        contentDescription = "视频项目视频 ${index + 1} 封面",
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                // The play button is drawn on every video card, centered over the cover. The
                // card's status overlay is drawn after this content, so a spinner or failure text
                // stacks above it.
                ChatVideoProjectPlayButton(
                    size = VideoProjectVideoPlayButtonSize,
                    iconWidth = VideoProjectVideoPlayIconWidth,
                    iconHeight = VideoProjectVideoPlayIconHeight,
                    iconStartPadding = VideoProjectVideoPlayIconStartPadding,
                    containerColor = chatVideoProjectVideoOverlayColor(ChatVideoProjectVideoOverlayColorRole.PlayIcon),
                )
                // The duration label appears only when durationMs is known, pinned to the card's
                // bottom-right corner.
                video.durationMs?.let { duration ->
                    Text(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(
                                end = CozeTokens.Spacing.s2,
                                bottom = CozeTokens.Spacing.s2,
                            ),
                        text = formatVideoProjectDuration(duration),
                        color = chatVideoProjectVideoOverlayColor(ChatVideoProjectVideoOverlayColorRole.DurationText),
                        style = VideoProjectDurationTextStyle,
                    )
                }
            }
        }
    }
    // Queued and Processing count as pending, the same two statuses that show a spinner inside the
    // card.
    val hasPendingVideo = videos.any {
        it.status == ChatVideoProjectMediaStatus.Queued || it.status == ChatVideoProjectMediaStatus.Processing
    }
    // The hint appears under the row only while some video is pending and the hint has visible
    // text.
    if (hasPendingVideo && !hint.isNullOrBlank()) {
        Text(
            text = hint,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * A fixed-height rounded card whose click is turned off when enabled is false. In the Box the
 * caller's content comes first and the status overlay second, so the overlay is drawn above
 * previews and play buttons.
 */
@Composable
internal fun ChatVideoProjectMediaCard(
    width: Dp,
    status: ChatVideoProjectMediaStatus,
    errorMessage: String,
    pendingLabel: String,
    emptyIcon: ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Surface(
        modifier = Modifier
            .width(width)
            .height(VideoProjectMediaHeight)
            .clickable(
                enabled = enabled,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.greyFill1,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.border2),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            content()
            // Queued and Processing share the spinner and pendingLabel. Failed replaces any
            // preview feedback with the empty icon and the error text.
            when (status) {
                ChatVideoProjectMediaStatus.Queued,
                ChatVideoProjectMediaStatus.Processing,
                -> {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(VideoProjectLoadingIconSize),
                            strokeWidth = 2.dp,
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
                        Text(
                            text = pendingLabel,
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }

                ChatVideoProjectMediaStatus.Failed -> {
                    Column(
                        modifier = Modifier.padding(CozeTokens.Spacing.s3),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector = emptyIcon,
                            contentDescription = null,
                            modifier = Modifier.size(VideoProjectEmptyIconSize),
                            tint = CozeTheme.colorScheme.text4,
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
                        // A blank errorMessage falls back to the fixed text, and longer messages
                        // are cut at two lines.
                        Text(
                            text = errorMessage.ifBlank { "生成失败" },
                            color = CozeTheme.colorScheme.text3,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }

                // Succeeded draws nothing extra unless the card is disabled. For images, disabled
                // means no painter loaded; for videos, it means there is no uri or url.
                ChatVideoProjectMediaStatus.Succeeded -> {
                    if (!enabled) {
                        Icon(
                            imageVector = emptyIcon,
                            contentDescription = null,
                            modifier = Modifier.size(VideoProjectEmptyIconSize),
                            tint = CozeTheme.colorScheme.text4,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keeps the image's aspect ratio at the fixed card height. Example: 1080×1920 gives 142.5 × 0.5625
 * ≈ 80.2dp. A missing size or zero height uses 16:9, about 253.3dp.
 */
internal fun ChatVideoProjectImage.cardWidthDp(): Dp {
    val imageWidth = width
    val imageHeight = height
    // Falls back to a 16:9 card when the image size is unknown.
    val aspectRatio = if (imageWidth != null && imageHeight != null && imageHeight > 0) {
        imageWidth.toFloat() / imageHeight
    } else {
        16f / 9f
    }
    return VideoProjectMediaHeight * aspectRatio
}

/**
 * Play-icon foreground that follows the theme, choosing the dark or light base foreground.
 */
@Composable
private fun videoProjectFgLessColor(): Color =
    if (CozeTheme.isDark) {
        CozeTokens.Palette.Base.primaryForegroundDark
    } else {
        CozeTokens.Palette.Base.primaryForeground
    }

/**
 * A uri or a url with non-whitespace text counts as a source.
 */
internal val ChatVideoProjectImage.hasSource: Boolean
    get() = url.isNotBlank() || uri.isNotBlank()

internal val ChatVideoProjectImage.isPreviewable: Boolean
    get() = status == ChatVideoProjectMediaStatus.Succeeded && hasSource

internal val ChatVideoProjectVideo.hasSource: Boolean
    get() = url.isNotBlank() || uri.isNotBlank()

/**
 * Builds the image-preview route from a list of images; the caller passes the previewable list.
 * index selects the opened image, and imageList carries every image in the receiver, each named by
 * its own position. Returns null for an index outside the list.
 */
fun List<ChatVideoProjectImage>.toImagePreviewAttachmentRoute(
    index: Int,
): ChatAttachmentRoute? {
    val selectedImage = getOrNull(index) ?: return null
    return mediaAttachmentRoute(
        name = mediaFileName(selectedImage.uri, selectedImage.url, "图片 ${index + 1}.png"),
        uri = selectedImage.uri,
        url = selectedImage.url,
        kind = ChatAttachmentKind.Image,
        previewUrl = selectedImage.url,
    ).copy(
        index = index,
        imageList = mapIndexed { position, image -> image.toMessageAttachment(position) },
    )
}

/**
 * Positional arguments are name, uri, url and mime type. Unknown width or height becomes 0, a
 * blank url becomes null, and uri is passed as it is.
 */
private fun ChatVideoProjectImage.toMessageAttachment(
    index: Int,
): MessageAttachment =
    MessageAttachment(
        mediaFileName(uri, url, "图片 ${index + 1}.png"),
        uri,
        url.takeIf { it.isNotBlank() },
        "image/*",
        width = width ?: 0,
        height = height ?: 0,
    )

internal fun ChatVideoProjectVideo.toAttachmentRoute(
    fallbackIndex: Int,
    total: Int,
): ChatAttachmentRoute {
    // The video's own index wins over its position in the row, and both are shown 1-based. A video
    // with no index at position 0 of 3 gets the title "片段 1/3", which replaces the file name that
    // mediaAttachmentRoute put in the name.
    val currentIndex = (index ?: fallbackIndex) + 1
    // previewUrl is the cover URL, which mediaAttachmentRoute turns into null when it is blank.
    return mediaAttachmentRoute(
        name = mediaFileName(uri, url, "视频 $currentIndex.mp4"),
        uri = uri,
        url = url,
        kind = ChatAttachmentKind.Video,
        previewUrl = coverUrl,
    ).copy(name = "片段 $currentIndex/$total")
}

/**
 * The route's uri prefers the local uri and falls back to url, while its url keeps only a
 * non-blank remote address, so a source with only a url has it in both fields. Blank preview URLs
 * become null, and these routes are never marked as references.
 */
private fun mediaAttachmentRoute(
    name: String,
    uri: String,
    url: String,
    kind: ChatAttachmentKind,
    previewUrl: String?,
): ChatAttachmentRoute {
    val preferredAttachmentUrl = uri.ifBlank { url }
    val remoteUrl = url.takeIf { it.isNotBlank() }
    return ChatAttachmentRoute(
        name = name,
        uri = preferredAttachmentUrl,
        url = remoteUrl,
        kind = kind,
        previewUrl = previewUrl?.takeIf { it.isNotBlank() },
        isReference = false,
    )
}

/**
 * Uses uri, or url when uri is blank, drops any query and keeps the last path segment. Example:
 * "a/b/clip.mp4?sig=1" gives "clip.mp4". A source ending in "/" or a blank source yields
 * fallbackName.
 */
private fun mediaFileName(
    uri: String,
    url: String,
    fallbackName: String,
): String =
    uri.ifBlank { url }
        .substringBefore('?')
        .substringAfterLast('/')
        .ifBlank { fallbackName }

/**
 * Prefers uri over url. When both are blank, the key is "image-" plus the 1-based position, for
 * example "image-3" for index 2.
 */
fun ChatVideoProjectImage.mediaItemKey(
    index: Int,
): String =
    stableMediaItemKeyCandidate(uri)
        ?: stableMediaItemKeyCandidate(url)
        ?: "image-${index + 1}"

/**
 * Uses the same order as the image key, with the cover URL as a third choice before "video-N".
 */
fun ChatVideoProjectVideo.mediaItemKey(
    index: Int,
): String =
    stableMediaItemKeyCandidate(uri)
        ?: stableMediaItemKeyCandidate(url)
        ?: stableMediaItemKeyCandidate(coverUrl)
        ?: "video-${index + 1}"

/**
 * Prefers url over uri, the reverse of the key order, and accepts only http or https values, so a
 * local uri alone never yields a preview.
 */
fun ChatVideoProjectImage.previewImageSource(): String? =
    stableHttpPreviewSourceCandidate(url)
        ?: stableHttpPreviewSourceCandidate(uri)

/**
 * Unlike image previews, the cover is not limited to http(s). Any non-blank trimmed value is
 * returned, and only http(s) values pass through normalization.
 */
fun ChatVideoProjectVideo.coverPreviewImageSource(): String? =
    stableMediaItemKeyCandidate(coverUrl)

/**
 * Trims the value and rejects it if blank. http(s) values go through
 * chatMarkdownNormalizeHttpSchemeAndHost; other values are returned trimmed and otherwise
 * unchanged.
 */
private fun stableMediaItemKeyCandidate(value: String): String? =
    value.trim().takeIf { it.isNotBlank() }
        ?.let { candidate ->
            if (candidate.isHttpUrl()) {
                candidate.chatMarkdownNormalizeHttpSchemeAndHost()
            } else {
                candidate
            }
        }

private fun stableHttpPreviewSourceCandidate(value: String): String? =
    value.trim().takeIf { it.isNotBlank() && it.isHttpUrl() }
        ?.let(String::chatMarkdownNormalizeHttpSchemeAndHost)

private fun String?.isHttpUrl(): Boolean =
    this?.startsWith("https://", ignoreCase = true) == true ||
        this?.startsWith("http://", ignoreCase = true) == true

/**
 * Truncates to whole seconds and never rolls over into hours. For example, 125_000 ms gives
 * "2:05", 3_661_000 ms gives "61:01" and 999 ms gives "0:00".
 */
internal fun formatVideoProjectDuration(durationMs: Long): String {
    val totalSeconds = durationMs / 1_000L
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds % 60L
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}

/**
 * Whole values print with no decimal part, so 3.0 gives "3". Other values keep Double's own text,
 * such as "2.5".
 */
private fun Double.displayNumber(): String =
    if (this % 1.0 == 0.0) {
        toLong().toString()
    } else {
        toString()
    }

/**
 * Neither composable nor theme-dependent: both roles use fixed palette colors, and the play
 * container is set to 0.7 alpha.
 */
fun chatVideoProjectVideoOverlayColor(role: ChatVideoProjectVideoOverlayColorRole): Color =
    when (role) {
        ChatVideoProjectVideoOverlayColorRole.PlayIcon ->
            CozeTokens.Palette.Base.primaryForegroundDark.copy(alpha = VideoProjectFgLessIconAlpha)

        ChatVideoProjectVideoOverlayColorRole.DurationText ->
            CozeTokens.Palette.Base.primaryForeground
    }

/**
 * A circular play control. The start padding shifts the centered icon right by iconStartPadding,
 * and the tint sets alpha 0.7 on contentColor, replacing any alpha it already had.
 */
@Composable
fun ChatVideoProjectPlayButton(
    modifier: Modifier = Modifier,
    size: Dp,
    iconWidth: Dp,
    iconHeight: Dp,
    iconStartPadding: Dp = 0.dp,
    containerColor: Color,
    imageVector: ImageVector = CozeIcons.playFilled,
    contentDescription: String? = null,
    contentColor: Color = videoProjectFgLessColor(),
) {
    Surface(
        modifier = modifier
            .size(size),
        shape = CircleShape,
        color = containerColor,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = iconStartPadding),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = Modifier.size(
                    width = iconWidth,
                    height = iconHeight,
                ),
                tint = contentColor.copy(alpha = VideoProjectFgLessIconAlpha),
            )
        }
    }
}
