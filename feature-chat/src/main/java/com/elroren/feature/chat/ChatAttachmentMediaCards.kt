/*
 * Renders image attachments in chat messages, either as a three-column grid of square tiles or as
 * a single inline image sized from the measured chat viewport. ChatContentViewport measures its
 * own box and publishes that size through LocalChatViewportSize, and InlineMessageImageAttachment
 * reads it to compute a display size with chatInlineImageSize. Both renderings show an icon
 * placeholder when no usable preview is available. The grid passes each tile's position in the
 * full list to the preview route, and chatInlineImagePreviewSelection builds a comparable
 * list-and-index pair for an inline image.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun MessageImageAttachmentGrid(
    attachments: List<MessageAttachment>,
    title: String = "",
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
) {
    // An empty list emits nothing at all, so the caller's layout gets no empty Column or spacing.
    if (attachments.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // withIndex runs before chunked so each tile keeps its position in the full list rather
        // than its position in the row. For example, 7 attachments give rows of 3, 3 and 1, and
        // the last tile keeps index 6.
        attachments.withIndex().chunked(MESSAGE_IMAGE_GRID_COLUMNS).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // The route is built only on click, and a null route from toImagePreviewRoute
                // means the click opens nothing.
                row.forEach { (index, attachment) ->
                    MessageImageAttachmentGridItem(
                        attachment = attachment,
                        onOpen = {
                            attachments.toImagePreviewRoute(index, title)?.let(onOpenAttachment)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f),
                    )
                }
                // Pads a short last row with weighted spacers so its tiles keep the same one-third
                // width as full rows. A single leftover tile gets 2 spacers.
                repeat(MESSAGE_IMAGE_GRID_COLUMNS - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Defaults to zero when no ChatContentViewport is above the reader, which makes
 * chatInlineImageSize use its fixed fallback bounds.
 */
internal val LocalChatViewportSize = staticCompositionLocalOf { IntSize.Zero }

@Composable
fun ChatContentViewport(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Starts at zero until the first layout pass reports a size, so content composed before that
    // sees the fallback bounds.
    var viewportSize by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = modifier.onSizeChanged { viewportSize = it },
        contentAlignment = Alignment.TopStart,
    ) {
        // Because the local is static, every size change recomposes the whole content subtree
        // rather than only the readers.
        CompositionLocalProvider(
            LocalChatViewportSize provides viewportSize,
            content = content,
        )
    }
}

@Composable
internal fun InlineMessageImageAttachment(
    imageUrl: String?,
    contentDescription: String,
    onOpen: () -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    // Reads the pixel size published by the nearest ChatContentViewport, which is converted to Dp
    // below with the current density.
    val viewportSize = LocalChatViewportSize.current
    val density = LocalDensity.current
    val preview = imageUrl?.let { loadPreviewImage(it) }
    BoxWithConstraints {
        val intrinsicSize = preview?.intrinsicSize
        // Painters with an unknown size report NaN dimensions, so non-finite and zero values are
        // treated as missing. The fractional part is truncated.
        val imageWidth = intrinsicSize?.width?.takeIf { it.isFinite() && it > 0f }?.toInt()
        val imageHeight = intrinsicSize?.height?.takeIf { it.isFinite() && it > 0f }?.toInt()
        val hasIntrinsicSize = imageWidth != null && imageHeight != null
        // The size is recomputed only when the painter, the available width, the viewport, the
        // density or the availability of dimensions changes.
        val displaySize = remember(
            preview,
            maxWidth,
            viewportSize,
            density,
            hasIntrinsicSize,
        ) {
            if (hasIntrinsicSize) {
                with(density) {
                    chatInlineImageSize(
                        imageWidth = imageWidth,
                        imageHeight = imageHeight,
                        availableWidth = maxWidth,
                        viewportWidth = viewportSize.width.toDp(),
                        viewportHeight = viewportSize.height.toDp(),
                    )
                }
            } else {
                // Without usable dimensions the placeholder fills the available width and is at
                // most 120dp tall.
                ChatInlineImageSize(maxWidth, min(120.dp, maxWidth))
            }
        }
        // The Surface is clipped before clickable, so the touch ripple stays inside the rounded
        // corners.
        Surface(
            modifier = Modifier
                .size(width = displaySize.width, height = displaySize.height)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onOpen),
            color = if (preview != null && hasIntrinsicSize) Color.Transparent else CozeTheme.colorScheme.greyFill2,
        ) {
            // The image is drawn only when both a painter and its dimensions exist. In every other
            // case the icon and description placeholder is shown instead.
            if (preview != null && hasIntrinsicSize) {
                Image(
                    painter = preview,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Icon(CozeIcons.image, null, Modifier.size(24.dp), tint = CozeTheme.colorScheme.text3)
                    Text(
                        text = contentDescription,
                        color = CozeTheme.colorScheme.text3,
                        maxLines = 2,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }
    }
}

internal fun chatInlineImagePreviewSelection(
    attachment: MessageAttachment,
    imageAttachments: List<MessageAttachment>,
): ChatInlineImagePreviewSelection {
    // indexOf compares by equality, so with duplicate entries the first equal attachment is
    // selected.
    val selectedIndex = imageAttachments.indexOf(attachment)
    return if (selectedIndex >= 0) {
        ChatInlineImagePreviewSelection(imageAttachments, selectedIndex)
    } else {
        // An attachment that is not in the image list is previewed alone, at index 0.
        ChatInlineImagePreviewSelection(listOf(attachment), 0)
    }
}

// Fits the image into bounds derived from the viewport, keeping its aspect ratio;
// very tall images are capped at twice the width.
internal fun chatInlineImageSize(
    imageWidth: Int?,
    imageHeight: Int?,
    availableWidth: Dp,
    viewportWidth: Dp,
    viewportHeight: Dp,
): ChatInlineImageSize {
    // Example: a 400x800dp viewport and 300dp available gives min(300, 400 × 0.6 × 0.95 = 228) =
    // 228dp.
    val safeWidth = min(
        availableWidth,
        (if (viewportWidth > 0.dp) viewportWidth * INLINE_IMAGE_MAX_WIDTH_RATIO else INLINE_IMAGE_FALLBACK_MAX_WIDTH.dp) *
            INLINE_IMAGE_ANDROID_SCALE,
    )
    // With the same viewport this is 800 × 0.35 × 0.95 = 266dp. A zero viewport height gives 320 ×
    // 0.95 = 304dp instead.
    val initialMaxHeight =
        (if (viewportHeight > 0.dp) viewportHeight * INLINE_IMAGE_MAX_HEIGHT_RATIO else INLINE_IMAGE_FALLBACK_MAX_HEIGHT.dp) *
            INLINE_IMAGE_ANDROID_SCALE
    val safeHeight = if (imageWidth != null && imageHeight != null && imageWidth > 0 && imageHeight > 0) {
        val ratio = imageWidth.toFloat() / imageHeight
        // Images narrower than 1:2 (width/height below 0.5) are also limited to twice the bounded
        // width. In the example that is 456dp, so the 266dp limit still applies.
        val maxHeight = if (ratio < INLINE_IMAGE_LONG_RATIO) {
            min(initialMaxHeight, safeWidth * INLINE_IMAGE_LONG_HEIGHT_RATIO)
        } else {
            initialMaxHeight
        }
        // This is the height when the image fills the bounded width. A 1000x500 image has a ratio
        // of 2, giving 228 / 2 = 114dp, which fits, so the result is 228x114.
        val widthBounded = safeWidth / ratio
        if (widthBounded <= maxHeight) {
            return ChatInlineImageSize(safeWidth, widthBounded)
        }
        // A 100x400 image has a ratio of 0.25, so filling the width would need 912dp of height.
        // Instead it is limited to 266dp tall and 266 × 0.25 = 66.5dp wide.
        val ratioBounded = maxHeight * ratio
        return ChatInlineImageSize(ratioBounded, maxHeight)
    } else {
        // With missing or non-positive dimensions the result is a square, using the smaller of the
        // two bounds as its side.
        min(safeWidth, initialMaxHeight)
    }
    return ChatInlineImageSize(safeWidth, safeHeight)
}

@Composable
internal fun MessageImageAttachmentGridItem(
    attachment: MessageAttachment,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    previewContent: @Composable (
        attachment: MessageAttachment,
        maxImageSize: IntSize,
        defaultTitle: String,
        fallback: @Composable () -> Unit,
    ) -> Unit = { _, _, _, fallback -> fallback() },
) {
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .clickable(onClick = onOpen),
        color = CozeTheme.colorScheme.greyFill2,
    ) {
        // A blank attachment name falls back to the default title for the Image kind, which is
        // also used as the icon's content description.
        val defaultTitle = attachment.name.ifBlank {
            ChatAttachmentKind.Image.getDefaultTitle()
        }
        val fallback: @Composable () -> Unit = {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    CozeIcons.image,
                    contentDescription = defaultTitle,
                    modifier = Modifier.size(24.dp),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
        // Gives previewContent the tile's maximum size in pixels, taken from the measured
        // constraints. The default previewContent ignores this size and shows the icon fallback.
        BoxWithConstraints {
            previewContent(
                attachment,
                IntSize(constraints.maxWidth, constraints.maxHeight),
                defaultTitle,
                fallback,
            )
        }
    }
}

/**
 * Column count for the attachment grid. The other constants are the viewport fractions, the shrink
 * factor and the fallback bounds in dp that chatInlineImageSize uses.
 */
private const val MESSAGE_IMAGE_GRID_COLUMNS = 3
private const val INLINE_IMAGE_MAX_WIDTH_RATIO = 0.6f
private const val INLINE_IMAGE_MAX_HEIGHT_RATIO = 0.35f
private const val INLINE_IMAGE_LONG_RATIO = 0.5f
private const val INLINE_IMAGE_LONG_HEIGHT_RATIO = 2f
private const val INLINE_IMAGE_ANDROID_SCALE = 0.95f
private const val INLINE_IMAGE_FALLBACK_MAX_WIDTH = 280f
private const val INLINE_IMAGE_FALLBACK_MAX_HEIGHT = 320f
