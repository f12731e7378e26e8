/*
 * Models chat images and videos and lays them out in five arrangements, leaving the picture itself
 * to a caller-supplied mediaContent slot. ChatMediaGrid picks a container for the layout and sends
 * every item through ChatMediaGridItem. That helper asks chatMediaInteractionPolicy whether the
 * item can be opened and whether the play overlay shows, then hands off to ChatMediaItem to size,
 * clip and draw it. ChatGenerationPlaceholder fills the same slot sizes while a result is pending
 * or has failed, and ChatCreditUsage prints a credit cost line. ChatMediaDetail shows one item at
 * full width with its labelled fields inside ChatDetailScaffold.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Describes one media item for the UI. width and height give an aspect ratio only when both are
 * set and height is above zero. duration is shown as given, without parsing, and creditCost is
 * printed only by the Mixed layout.
 */
data class ChatMedia(
    val id: String,
    val kind: ChatMediaKind,
    val title: String,
    val alt: String,
    val description: String? = null,
    val creditCost: Int? = null,
    val duration: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)

/**
 * Draws on top of the media: a translucent circle with a centred play icon, plus a duration badge
 * in the bottom-start corner. It fills its parent, so it has to be placed inside the sized item
 * box.
 */
@Composable
fun ChatMediaVideoOverlay(
    duration: String?,
    modifier: Modifier = Modifier,
) {
    val spacing = CozeTokens.Spacing
    Box(modifier = modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(spacing.app(58))
                .clip(CircleShape)
                .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.63f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.playFilled,
                contentDescription = null,
                modifier = Modifier.size(spacing.app(24)),
                tint = CozeTheme.colorScheme.text1,
            )
        }
        // A null duration drops the badge; the play button is drawn either way.
        if (duration != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(spacing.app(10))
                    .width(spacing.app(52))
                    .height(spacing.app(28))
                    .clip(RoundedCornerShape(spacing.app(6)))
                    .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.63f)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = duration,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.cssPx(16, 24),
                )
            }
        }
    }
}

/**
 * Renders items in the container chosen by layout, with leadingContent before the items and
 * trailingContent after them in the same container, so they share its spacing. Only Strip reads
 * trackPosition. Without onOpen no item is clickable, and canOpen can further veto single items.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChatMediaGrid(
    items: List<ChatMedia>,
    modifier: Modifier = Modifier,
    layout: ChatMediaLayout = ChatMediaLayout.Grid,
    leadingContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    onOpen: ((ChatMedia) -> Unit)? = null,
    canOpen: ((ChatMedia) -> Boolean)? = null,
    trackPosition: Boolean = false,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    when (layout) {
        // Wrapping rows of fixed width. Leading and trailing content are flow children too, so
        // they take row slots counted against maxItemsInEachRow.
        ChatMediaLayout.Grid ->
            FlowRow(
                modifier = modifier.width(spacing.app(258)),
                horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
                verticalArrangement = Arrangement.spacedBy(spacing.app(6)),
                maxItemsInEachRow = chatMediaColumnCount(layout),
            ) {
                leadingContent?.invoke()
                items.forEach { media ->
                    ChatMediaGridItem(
                        media = media,
                        layout = layout,
                        onOpen = onOpen,
                        canOpen = canOpen,
                        mediaContent = mediaContent,
                    )
                }
                trailingContent?.invoke()
            }

        // With trackPosition the strip is widened past its parent to reach the window's right
        // edge. With a 1080 px window and the box starting at x = 48 px, the row gets 1032 px,
        // converted back to dp.
        ChatMediaLayout.Strip ->
            if (trackPosition) {
                val density = LocalDensity.current
                // Compose 1.7 has no WindowInfo.containerSize: the window width comes from the configuration.
                val windowWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
                // Starts at 0, so the first frame sizes the row to the full window width. Once
                // onGloballyPositioned writes the real x, the state change recomposes with the
                // narrower width. Negative positions clamp to 0.
                val startInWindow = remember { mutableIntStateOf(0) }
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(spacing.app(125))
                        .onGloballyPositioned { coordinates ->
                            startInWindow.intValue = coordinates.positionInWindow().x
                                .roundToInt()
                                .coerceAtLeast(0)
                        },
                ) {
                    // Let the strip extend to the right edge of the window instead of its parent's bounds.
                    Row(
                        modifier = Modifier
                            .then(
                                if (windowWidth > 0) {
                                    // unbounded = true lets the row measure wider than the box's
                                    // constraints while staying pinned at the start, so it
                                    // overflows only to the right. A box that starts beyond the
                                    // window width yields width 0.
                                    Modifier
                                        .wrapContentWidth(align = Alignment.Start, unbounded = true)
                                        .width(
                                            with(density) {
                                                (windowWidth - startInWindow.intValue)
                                                    .coerceAtLeast(0)
                                                    .toDp()
                                            },
                                        )
                                } else {
                                    // Falls back to the parent's width when the configuration
                                    // reports no screen width.
                                    Modifier.fillMaxWidth()
                                },
                            )
                            .horizontalScroll(rememberScrollState())
                            .padding(end = spacing.app(16)),
                        horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Shared with the untracked branch, so item order and click policy are the
                        // same and only the row width differs. The end padding sits inside the
                        // scroll area, after the last item.
                        ChatMediaStripContent(
                            items = items,
                            leadingContent = leadingContent,
                            trailingContent = trailingContent,
                            onOpen = onOpen,
                            canOpen = canOpen,
                            mediaContent = mediaContent,
                        )
                    }
                }
            } else {
                // Without tracking, the strip scrolls within whatever width the caller's modifier
                // allows.
                Row(
                    modifier = modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
                    verticalAlignment = Alignment.Top,
                ) {
                    ChatMediaStripContent(
                        items = items,
                        leadingContent = leadingContent,
                        trailingContent = trailingContent,
                        onOpen = onOpen,
                        canOpen = canOpen,
                        mediaContent = mediaContent,
                    )
                }
            }

        // Items are stacked with no gap between them; ChatMediaItem caps each at 259 wide and
        // keeps its own ratio.
        ChatMediaLayout.Single ->
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                leadingContent?.invoke()
                items.forEach { media ->
                    ChatMediaGridItem(
                        media = media,
                        layout = layout,
                        onOpen = onOpen,
                        canOpen = canOpen,
                        mediaContent = mediaContent,
                    )
                }
                trailingContent?.invoke()
            }

        // The column is capped at 314 wide, with items 6 apart in Mixed and 10 apart in Videos.
        // Each item gets its own inner column so the Mixed credit line stays attached to its item.
        ChatMediaLayout.Videos, ChatMediaLayout.Mixed ->
            Column(
                modifier = modifier
                    .widthIn(max = spacing.app(314))
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    spacing.app(if (layout == ChatMediaLayout.Mixed) 6 else 10),
                ),
            ) {
                leadingContent?.invoke()
                items.forEach { media ->
                    Column(verticalArrangement = Arrangement.spacedBy(spacing.app(6))) {
                        ChatMediaGridItem(
                            media = media,
                            layout = layout,
                            onOpen = onOpen,
                            canOpen = canOpen,
                            mediaContent = mediaContent,
                        )
                        if (layout == ChatMediaLayout.Mixed) {
                            // Emits nothing for items without a creditCost, since no text is
                            // passed. Its own top padding adds to the inner column's 6 spacing.
                            ChatCreditUsage(
                                mediaType = media.kind,
                                creditCost = media.creditCost,
                            )
                        }
                    }
                }
                trailingContent?.invoke()
            }
    }
}

/**
 * Sizes a rounded box by layout and draws mediaContent into it. For videos with showVideoPlayback,
 * the play overlay goes on top. The box is clickable only when onOpen is non-null, and
 * ChatMediaGridItem passes null when the policy forbids opening.
 */
@Composable
fun ChatMediaItem(
    item: ChatMedia,
    layout: ChatMediaLayout = ChatMediaLayout.Grid,
    modifier: Modifier = Modifier,
    onOpen: ((ChatMedia) -> Unit)? = null,
    showVideoPlayback: Boolean = item.kind == ChatMediaKind.Video,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // Width over height: 1920 × 1080 gives about 1.78. A missing dimension or a zero height falls
    // back to a square.
    val ratio = if (item.width != null && item.height != null && item.height > 0) {
        item.width.toFloat() / item.height
    } else {
        1f
    }
    // Grid and Strip use a fixed 125 square and ignore the ratio. Single caps width at 259 and
    // Videos fill the width. Mixed caps images at 259 but lets videos fill the width, all keeping
    // the ratio.
    val itemSize = when (layout) {
        ChatMediaLayout.Grid, ChatMediaLayout.Strip -> Modifier.size(spacing.app(125))
        ChatMediaLayout.Single -> Modifier
            .widthIn(max = spacing.app(259))
            .fillMaxWidth()
            .aspectRatio(ratio)
        ChatMediaLayout.Videos -> Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
        ChatMediaLayout.Mixed -> Modifier
            .then(
                if (item.kind == ChatMediaKind.Image) {
                    Modifier.widthIn(max = spacing.app(259))
                } else {
                    Modifier
                },
            )
            .fillMaxWidth()
            .aspectRatio(ratio)
    }
    // Size comes before clip and background so both follow the sized bounds. clickable comes after
    // the clip so its indication is drawn inside the rounded shape.
    Box(
        modifier = modifier
            .then(itemSize)
            .clip(RoundedCornerShape(spacing.app(10)))
            .background(CozeTheme.colorScheme.bg1)
            .then(if (onOpen != null) Modifier.clickable { onOpen(item) } else Modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        mediaContent(item)
        // Both checks are needed: showVideoPlayback may be true for an image, yet the overlay is
        // drawn only for videos.
        if (item.kind == ChatMediaKind.Video && showVideoPlayback) {
            ChatMediaVideoOverlay(duration = item.duration)
        }
    }
}

/**
 * Stands in for a media item while it is generated, using the same slot sizes as ChatMediaItem.
 * Ratios are fixed by layout because no dimensions are known: 259 to 134 for Single, 16 to 9 for
 * Videos, square otherwise. failed swaps the animated dot grid for a text notice.
 */
@Composable
fun ChatGenerationPlaceholder(
    modifier: Modifier = Modifier,
    kind: ChatMediaKind = ChatMediaKind.Image,
    layout: ChatMediaLayout = ChatMediaLayout.Grid,
    failed: Boolean = false,
    label: String? = null,
) {
    val spacing = CozeTokens.Spacing
    val ratio = when (layout) {
        ChatMediaLayout.Single -> 259f / 134f
        ChatMediaLayout.Videos -> 16f / 9f
        else -> 1f
    }
    val itemSize = when (layout) {
        ChatMediaLayout.Grid, ChatMediaLayout.Strip -> Modifier.size(spacing.app(125))
        ChatMediaLayout.Single -> Modifier
            .widthIn(max = spacing.app(259))
            .fillMaxWidth()
            .aspectRatio(ratio)
        ChatMediaLayout.Videos, ChatMediaLayout.Mixed -> Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
    }
    // Sweeps from -0.3 to 1.3 in 2800 ms, then restarts. The margin past 0 and 1 is larger than
    // the band half-width of 0.22. At -0.3 even the top-left dot is 0.3 away and unlit, so the
    // band enters and leaves fully off-screen.
    val shimmerProgress by rememberInfiniteTransition()
        .animateFloat(
            initialValue = -0.3f,
            targetValue = 1.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2800),
                repeatMode = RepeatMode.Restart,
            ),
        )

    Box(
        modifier = modifier
            .then(itemSize)
            .clip(RoundedCornerShape(spacing.app(10)))
            .border(
                width = spacing.app(0.5f),
                color = CozeTheme.colorScheme.alphaBlack95,
                shape = RoundedCornerShape(spacing.app(10)),
            )
            .background(CozeTheme.colorScheme.alphaBlack95),
        contentAlignment = Alignment.Center,
    ) {
        if (failed) {
            // The label, or a default noun chosen by kind, is put before a fixed failure message.
            Text(
                text = "${label ?: if (kind == ChatMediaKind.Video) "视频" else "图片"}生成失败，未消耗积分",
                modifier = Modifier.padding(spacing.app(10)),
                color = CozeTheme.colorScheme.text5,
                style = CozeTokens.Typography.cssPx(13, 18),
            )
        } else {
            val baseColor = CozeTheme.colorScheme.text3.copy(alpha = 0.14f)
            val shimmerColor = CozeTheme.colorScheme.text3.copy(alpha = 0.45f)
            // Dot grid lit by a diagonal band that sweeps across with the animation progress.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Dots sit every 9 dp starting at half a gap, so each is centred in a 9 dp cell. A
                // partial cell at the far edge still gets a dot if its centre lies inside the
                // canvas.
                val gap = 9.dp.toPx()
                var y = gap / 2
                while (y < size.height) {
                    var x = gap / 2
                    while (x < size.width) {
                        // Projects the dot onto a diagonal scaled to run from 0 at the top-left
                        // corner to 1 at the bottom-right, then measures its distance to the band
                        // centre.
                        val distance = abs(
                            (x + y * 0.34f) / (size.width + size.height * 0.34f) - shimmerProgress,
                        )
                        // Linear falloff: distance 0 gives 1, 0.11 gives 0.5, and 0.22 or more
                        // gives 0. A dot at position 0.5 with progress 0.6 has distance 0.1, so
                        // its intensity is about 0.55 and it is drawn at 1 dp. Dots with intensity
                        // under 0.2 (farther than 0.176) stay at 0.75 dp.
                        val intensity = (1f - distance / 0.22f).coerceIn(0f, 1f)
                        drawCircle(
                            color = lerp(baseColor, shimmerColor, intensity),
                            radius = if (intensity > 0.2f) 1.dp.toPx() else 0.75.dp.toPx(),
                            center = Offset(x, y),
                        )
                        x += gap
                    }
                    y += gap
                }
            }
        }
    }
}

/**
 * Shows a credit icon and one line of text. An explicit text wins over creditCost, which is
 * written with a leading minus, so 20 becomes "-20".
 */
@Composable
fun ChatCreditUsage(
    mediaType: ChatMediaKind,
    modifier: Modifier = Modifier,
    creditCost: Int? = null,
    text: String? = null,
) {
    val spacing = CozeTokens.Spacing
    // With neither text nor creditCost, the function returns before emitting anything, so callers
    // can pass a nullable cost unchecked.
    val resolvedText = text ?: creditCost?.let { "-$it" } ?: return
    Row(
        modifier = modifier.padding(top = spacing.app(6)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.creditLinear,
            contentDescription = null,
            modifier = Modifier
                .size(spacing.app(16))
                .padding(spacing.app(1)),
            tint = CozeTheme.colorScheme.text3,
        )
        Text(
            text = resolvedText,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.cssPx(14, 20),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Decides two flags from whether a handler exists and from the item's canOpen answer, where null
 * means no answer was given. Handler with null or true: clickable, overlay shown for videos.
 * Handler with false: neither. No handler with null: not clickable, but the overlay is shown. No
 * handler with true or false: not clickable, overlay hidden.
 */
internal fun chatMediaInteractionPolicy(
    kind: ChatMediaKind,
    hasOpenHandler: Boolean,
    itemCanOpen: Boolean?,
): ChatMediaInteractionPolicy {
    val clickable = hasOpenHandler && itemCanOpen != false
    return ChatMediaInteractionPolicy(
        clickable = clickable,
        showVideoPlayback = kind == ChatMediaKind.Video && (itemCanOpen == null || clickable),
    )
}

@Composable
private fun ChatMediaGridItem(
    media: ChatMedia,
    layout: ChatMediaLayout,
    onOpen: ((ChatMedia) -> Unit)?,
    canOpen: ((ChatMedia) -> Boolean)?,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
) {
    // canOpen is called on every recomposition of the item. A missing canOpen gives null, which
    // leaves the decision to whether onOpen exists.
    val interactionPolicy = chatMediaInteractionPolicy(
        kind = media.kind,
        hasOpenHandler = onOpen != null,
        itemCanOpen = canOpen?.invoke(media),
    )
    // onOpen is dropped when the item is not clickable, so ChatMediaItem adds no click modifier.
    ChatMediaItem(
        item = media,
        layout = layout,
        onOpen = onOpen?.takeIf { interactionPolicy.clickable },
        showVideoPlayback = interactionPolicy.showVideoPlayback,
        mediaContent = mediaContent,
    )
}

/**
 * Strip children: leading content, then each item forced to the Strip layout, then trailing
 * content. The RowScope receiver limits it to being called inside a Row.
 */
@Composable
private fun RowScope.ChatMediaStripContent(
    items: List<ChatMedia>,
    leadingContent: @Composable (() -> Unit)?,
    trailingContent: @Composable (() -> Unit)?,
    onOpen: ((ChatMedia) -> Unit)?,
    canOpen: ((ChatMedia) -> Boolean)?,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
) {
    leadingContent?.invoke()
    items.forEach { media ->
        ChatMediaGridItem(
            media = media,
            layout = ChatMediaLayout.Strip,
            onOpen = onOpen,
            canOpen = canOpen,
            mediaContent = mediaContent,
        )
    }
    trailingContent?.invoke()
}

/**
 * Shows one item in ChatDetailScaffold, with a title chosen by kind. A full-width preview at the
 * item's own ratio comes first, with the title and optional description below, then a section of
 * labelled fields. Unlike the list, the preview is not clickable and every video gets the play
 * overlay.
 */
@Composable
fun ChatMediaDetail(
    media: ChatMedia?,
    visible: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // A null media returns before ChatDetailScaffold is called, so nothing is composed whatever
    // visible says.
    media ?: return
    ChatDetailScaffold(
        visible = visible,
        title = if (media.kind == ChatMediaKind.Video) "视频详情" else "图片详情",
        onClose = onClose,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(spacing.app(12)))
                .border(
                    width = spacing.app(0.5f),
                    color = CozeTheme.colorScheme.alphaBlack90,
                    shape = RoundedCornerShape(spacing.app(12)),
                )
                .background(CozeTheme.colorScheme.bg1),
            verticalArrangement = Arrangement.Top,
        ) {
            // Same ratio rule as ChatMediaItem: square when a dimension is missing or the height
            // is zero.
            val previewRatio = if (media.width != null && media.height != null && media.height > 0) {
                media.width.toFloat() / media.height
            } else {
                1f
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(previewRatio)
                    .background(CozeTheme.colorScheme.alphaBlack95),
                contentAlignment = Alignment.TopStart,
            ) {
                mediaContent(media)
                if (media.kind == ChatMediaKind.Video) {
                    ChatMediaVideoOverlay(duration = media.duration)
                }
            }
            Column(
                modifier = Modifier.padding(horizontal = spacing.app(14), vertical = spacing.app(12)),
                verticalArrangement = Arrangement.spacedBy(spacing.app(2)),
            ) {
                Text(
                    text = media.title,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.cssPx(14, 20, FontWeight.Medium),
                )
                media.description?.let { description ->
                    Text(
                        text = description,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.cssPx(12, 16),
                    )
                }
            }
        }

        // The type field is always present; size and then duration are added only when known.
        val mediaFields = buildList {
            add(ChatArtifactField(label = "类型", value = if (media.kind == ChatMediaKind.Video) "视频" else "图片"))
            // Needs both dimensions but not a positive height, so a zero height is still listed
            // while the preview above falls back to a square.
            if (media.width != null && media.height != null) {
                add(
                    ChatArtifactField(
                        label = "尺寸",
                        value = "${media.width} × ${media.height}",
                    ),
                )
            }
            media.duration?.let { duration ->
                add(ChatArtifactField(label = "时长", value = duration))
            }
        }

        // chatMediaDetailFields returns a composable lambda, and the trailing call runs it at once
        // inside the section content.
        ChatDetailSection(title = "产物信息") {
            chatMediaDetailFields(fields = mediaFields)()
        }
    }
}
