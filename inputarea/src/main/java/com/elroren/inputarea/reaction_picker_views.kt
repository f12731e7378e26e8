/*
 * Builds the reaction picker: a four-column quick reply grid, a six-column emoji grid, and the
 * toolbar that switches between them. Every cell of both grids is wrapped in ReactionGestureItem,
 * which records the cell's window bounds and, on a long press, reports a ReactionPreviewState
 * through onPreviewChange. The caller passes that state back in, so the pressed cell is
 * highlighted. QuickReplyGallery is the one caller here that holds the state itself; it also hands
 * the state to ReactionPreviewPortal. ReactionToolbar reads InputAreaState through
 * getSubmitStateContext to decide whether the delete and send buttons on the emoji view are
 * enabled.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Cubic bezier with control points (0.2, 0) and (0, 1): it starts gently, covers most of the
 * change early, then eases slowly into the end.
 */
private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * Control points (0, 0) and (0.58, 1) give the common ease-out curve: it leaves quickly and slows
 * toward the end.
 */
private val ReactionPreviewEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

/**
 * Self-contained quick reply picker that owns its preview state instead of hoisting it like
 * QuickReplyView does. Long presses inside the grid write the state, the grid reads it back for
 * highlighting, and the portal receives the same value.
 */
@Composable
fun QuickReplyGallery(
    items: List<QuickReplyConfigItem>,
    modifier: Modifier = Modifier,
    imageSize: Dp = ReactionPanelDimensions.quickReplyImageSize,
    gapY: Dp = ReactionPanelDimensions.quickReplyGapY,
    onQuickReplyClick: (QuickReplyConfigItem) -> Unit,
) {
    // Null means no cell is being previewed; it becomes non-null on a long press and returns to
    // null when that press ends.
    var preview by remember { mutableStateOf<ReactionPreviewState?>(null) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        QuickReplyView(
            items = items,
            state = preview,
            modifier = Modifier.fillMaxSize(),
            imageSize = imageSize,
            gapY = gapY,
            onPreviewChange = { preview = it },
            onClick = onQuickReplyClick,
        )
        // Placed after the grid inside the Box, so it is drawn above the grid cells.
        ReactionPreviewPortal(preview)
    }
}

/**
 * Stateless grid: the preview state comes in through state and leaves through onPreviewChange.
 * When isMobile is false, the cells get no gesture handler and are marked disabled for
 * accessibility, so onClick is not reached from this grid.
 */
@Composable
internal fun QuickReplyView(
    items: List<QuickReplyConfigItem>,
    state: ReactionPreviewState?,
    modifier: Modifier = Modifier,
    result: LazyGridState = rememberLazyGridState(),
    isMobile: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    imageSize: Dp = ReactionPanelDimensions.quickReplyImageSize,
    gapX: Dp = ReactionPanelDimensions.quickReplyGapX,
    gapY: Dp = ReactionPanelDimensions.quickReplyGapY,
    onPreviewChange: (ReactionPreviewState?) -> Unit,
    onClick: (QuickReplyConfigItem) -> Unit,
) {
    // Four fixed columns share the width left after padding and three gaps. For example, a 360dp
    // grid with no padding and a 12dp gap gives (360 - 36) / 4 = 81dp per column. imageSize then
    // sets the cell's own size inside that column.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        contentPadding = contentPadding,
        state = result,
        verticalArrangement = Arrangement.spacedBy(gapY),
        horizontalArrangement = Arrangement.spacedBy(gapX),
        modifier = modifier.fillMaxSize(),
    ) {
        // Item names are used as lazy keys, so they must be unique in the list, because Compose
        // lazy grids reject duplicate keys. The highlight compares the previewed item with each
        // cell using equals.
        items(
            items,
            key = { item -> item.name },
        ) { item ->
            ReactionGestureItem(
                item = item,
                gesturesEnabled = isMobile,
                previewEnabled = isMobile,
                highlighted = state?.item == item,
                modifier = Modifier.size(imageSize),
                onPreviewChange = onPreviewChange,
                onClick = { onClick(item) },
            ) {
                val imageUrl = item.previewImage
                // A null or empty previewImage falls back to showing the name as text.
                if (!imageUrl.isNullOrEmpty()) {
                    CozeImage(
                        url = imageUrl,
                        contentDescription = item.name,
                        scale = ContentScale.Inside,
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    // The name is cut to three lines with an ellipsis. The background is applied
                    // before the padding, so the tinted rounded box also covers the padded area.
                    Text(
                        text = item.name,
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier =
                            Modifier.background(
                                    CozeTheme.colorScheme.alphaBlack10,
                                    RoundedCornerShape(CozeTokens.Spacing.app(4)),
                                )
                                .padding(
                                    horizontal = CozeTokens.Spacing.app(6),
                                    vertical = CozeTokens.Spacing.app(2),
                                )
                                .fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Emoji grid with hoisted preview state, like QuickReplyView. A cell is highlighted while it is
 * previewed, or when its name is in selectedIds, so several cells can be highlighted at once.
 */
@Composable
fun EmojiGrid(
    items: List<ReactionConfigItem>,
    state: ReactionPreviewState?,
    modifier: Modifier = Modifier,
    result: LazyGridState = rememberLazyGridState(),
    isMobile: Boolean = true,
    selectedIds: Set<String> = emptySet(),
    contentPadding: PaddingValues =
        PaddingValues(
            horizontal = CozeTokens.Spacing.app(16),
            vertical = CozeTokens.Spacing.app(10),
        ),
    onPreviewChange: (ReactionPreviewState?) -> Unit,
    onClick: (ReactionConfigItem) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // Both values are scaled through spacing.app, so the cell and its glyph grow together. For
    // example, the glyph always takes about 27.5 / 39 of the cell side.
    val itemSize = spacing.app(39)
    val fontSize = spacing.app(27.5f)
    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        contentPadding = contentPadding,
        state = result,
        verticalArrangement = Arrangement.spacedBy(spacing.app(20)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(20)),
        modifier = modifier.fillMaxSize(),
    ) {
        // Items with an empty name are keyed by their text instead. Two items with the same
        // resulting key would collide just like duplicate names.
        items(
            items,
            key = { item -> item.name.ifEmpty { item.text } },
        ) { item ->
            ReactionGestureItem(
                item = item,
                gesturesEnabled = isMobile,
                previewEnabled = isMobile,
                highlighted = state?.item == item || item.name in selectedIds,
                modifier = Modifier.size(itemSize),
                onPreviewChange = onPreviewChange,
                onClick = { onClick(item) },
            ) {
                // The dp size is converted with toSp, which divides by the font scale. The
                // rendered glyph therefore follows density only and ignores the user's font size
                // setting.
                Text(
                    text = item.text,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = with(LocalDensity.current) { fontSize.toSp() },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Wraps any cell content with highlight, accessibility and long-press preview handling. item is
 * typed Any; only QuickReplyConfigItem and ReactionConfigItem produce a preview state, and any
 * other type reports null.
 */
@Composable
fun ReactionGestureItem(
    item: Any,
    gesturesEnabled: Boolean,
    previewEnabled: Boolean,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
    onPreviewChange: (ReactionPreviewState?) -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Updated on every placement with the cell's bounds in window coordinates, and Rect.Zero until
    // the first layout. A long press reads the latest value, so the preview can be placed relative
    // to the cell on screen.
    var itemRect by remember { mutableStateOf(Rect.Zero) }
    // Records whether the current press opened a preview, so onEnd sends null only for presses
    // that actually showed one. It is reset in onStart so a flag left over from an earlier press
    // cannot clear the wrong preview.
    var isLongPress by remember { mutableStateOf(false) }
    val gestureModifier =
        if (gesturesEnabled) {
            // A long press opens the preview; the preview is cleared when that press ends.
            Modifier.inputAreaGesture(
                onLongPress = {
                    if (previewEnabled) {
                        // Set even when previewState turns out null, so the end of the press still
                        // sends a null for an unsupported item type.
                        isLongPress = true
                        val previewState =
                            when (item) {
                                is QuickReplyConfigItem ->
                                    ReactionPreviewState.QuickReply(item, itemRect)
                                is ReactionConfigItem ->
                                    ReactionPreviewState.Emoji(item, itemRect)
                                else -> null
                            }
                        onPreviewChange(previewState)
                    }
                },
                onClick = { onClick() },
                onStart = { isLongPress = false },
                onEnd = {
                    if (isLongPress) onPreviewChange(null)
                    isLongPress = false
                },
            )
        } else {
            // An empty Modifier attaches no gesture handling at all, so taps and long presses are
            // ignored.
            Modifier
        }
    // For unsupported item types the label is empty. In that case no contentDescription is set,
    // and the accessibility click has no label.
    val accessibilityLabel = reactionItemAccessibilityLabel(item)
    val onClickLabel = accessibilityLabel.takeIf(String::isNotEmpty)
    // The clip comes before the background, so the highlight follows the rounded corners. The
    // bounds are taken after the clip and the semantics are added before the gesture modifier.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
            modifier
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(10)))
                .background(
                    if (highlighted) CozeTheme.colorScheme.alphaBlack95
                    else Color.Transparent
                )
                .onGloballyPositioned { coordinates -> itemRect = coordinates.boundsInWindow() }
                .semantics(mergeDescendants = false) {
                    // Exposed as a button. The accessibility click calls the same onClick as a tap
                    // and returns true to report the action as handled. Disabled cells expose no
                    // click action.
                    role = Role.Button
                    if (accessibilityLabel.isNotEmpty()) {
                        contentDescription = accessibilityLabel
                    }
                    if (!gesturesEnabled) {
                        disabled()
                    } else {
                        onClick(label = onClickLabel) {
                            onClick()
                            true
                        }
                    }
                }
                .then(gestureModifier),
    ) {
        content()
    }
}

/**
 * Builds the spoken label from a type-specific prefix and the item's name. For an emoji, the name
 * is used only when its text is blank; for example, blank text and the name smile give 表态：smile.
 */
fun reactionItemAccessibilityLabel(item: Any): String =
    when (item) {
        is QuickReplyConfigItem -> "快捷回复：${item.name}"
        is ReactionConfigItem -> "表态：${item.text.ifBlank { item.name }}"
        else -> ""
    }

/**
 * value marks the selected tab with a background, and result enables it. A disabled tab drops to
 * 0.4 alpha and ignores clicks and accessibility clicks alike. tint set to true passes
 * Color.Unspecified, which leaves the vector's own colors untouched.
 */
@Composable
internal fun ReactionTab(
    value: Boolean,
    result: Boolean,
    imageVector: ImageVector? = null,
    tint: Boolean = false,
    fallbackText: String? = null,
    label: String,
    onClick: () -> Unit,
) {
    // The alpha is applied before the background, so dimming a disabled tab also fades its
    // selection background.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
            Modifier.size(ReactionPanelDimensions.tabButtonSize)
                .alpha(if (result) 1f else 0.4f)
                .background(
                    if (value) CozeTheme.colorScheme.alphaBlack90 else Color.Transparent,
                    RoundedCornerShape(ReactionPanelDimensions.tabButtonRadius),
                )
                .semantics(mergeDescendants = false) {
                    role = Role.Button
                    contentDescription = label
                    // The accessibility click is offered only when result is true, matching the
                    // enabled flag given to clickable below.
                    if (!result) disabled()
                    if (result) onClick(label = label) {
                        onClick()
                        true
                    }
                }
                .clickable(enabled = result, onClick = onClick),
    ) {
        val iconTint = CozeTheme.colorScheme.text1
        if (imageVector != null) {
            Icon(
                imageVector = imageVector,
                contentDescription = label,
                tint = if (tint) Color.Unspecified else iconTint,
                modifier = Modifier.size(ReactionPanelDimensions.tabIconSize),
            )
        } else {
            // With no vector and a null fallbackText, the tab renders empty text.
            Text(text = fallbackText.orEmpty(), color = iconTint, fontSize = 20.sp)
        }
    }
}

/**
 * Lays out the view tabs on the left. Only in the Emoji view does it add delete and send buttons
 * at the right edge. Both of these buttons derive their enabled state from one submit context read
 * from state.
 */
@Composable
internal fun ReactionToolbar(
    state: InputAreaState,
    view: ReactionPanelView,
    quickReplyEnabled: Boolean,
    emojiEnabled: Boolean,
    onViewChange: (ReactionPanelView) -> Unit,
    onDelete: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Recomputed on every recomposition, so the button states follow the current input.
    val submitStateContext = getSubmitStateContext(state)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier =
            Modifier.fillMaxWidth()
                .height(ReactionPanelDimensions.toolbarHeight)
                .padding(
                    start = ReactionPanelDimensions.toolbarHorizontalPadding,
                    top = ReactionPanelDimensions.toolbarTopPadding,
                    end = ReactionPanelDimensions.toolbarHorizontalPadding,
                ),
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(ReactionPanelDimensions.toolbarGap),
        ) {
            ReactionTab(
                value = view == ReactionPanelView.QuickReply,
                result = quickReplyEnabled,
                label = "快捷回复",
                onClick = { onViewChange(ReactionPanelView.QuickReply) },
                imageVector = CozeProductIcons.emoticonCircle,
                tint = true,
            )
            ReactionTab(
                value = view == ReactionPanelView.Emoji,
                result = emojiEnabled,
                label = "Emoji",
                onClick = { onViewChange(ReactionPanelView.Emoji) },
                fallbackText = "😄",
            )
        }
        // The weight takes all the remaining width, which pushes the following buttons to the end.
        // In the QuickReply view nothing follows it.
        Spacer(Modifier.weight(1f))
        if (view == ReactionPanelView.Emoji) {
            // Delete is enabled only while the visible body text is not blank.
            val deleteEnabled =
                !isVisibleInputTextBlank(
                    submitStateContext.bodyText
                )
            // The alpha comes after the background here, so a disabled delete button dims only its
            // icon, unlike ReactionTab, which dims its background too.
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier.size(ReactionPanelDimensions.tabButtonSize)
                        .background(
                            CozeTheme.colorScheme.alphaBlack90,
                            RoundedCornerShape(ReactionPanelDimensions.tabButtonRadius),
                        )
                        .alpha(if (deleteEnabled) 1f else 0.5f)
                        .clickable(enabled = deleteEnabled, onClick = onDelete),
            ) {
                Icon(
                    imageVector = CozeIcons.delete,
                    contentDescription = "删除",
                    tint = CozeTheme.colorScheme.text1,
                    modifier = Modifier.size(ReactionPanelDimensions.tabIconSize),
                )
            }
            Spacer(Modifier.width(ReactionPanelDimensions.toolbarGap))
            // One flag drives the color of both the background and the label, and also the
            // clickable's enabled state, so the button's look and behavior cannot disagree.
            val disabled = isSubmitDisabled(submitStateContext)
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier.height(ReactionPanelDimensions.tabButtonSize)
                        .width(ReactionPanelDimensions.submitButtonWidth)
                        .background(
                            if (disabled) {
                                CozeTheme.colorScheme.alphaBlack80
                            } else {
                                // The enabled color comes from MaterialTheme rather than
                                // CozeTheme.
                                MaterialTheme.colors.primary
                            },
                            RoundedCornerShape(ReactionPanelDimensions.tabButtonRadius),
                        )
                        .clickable(enabled = !disabled, onClick = onSubmit),
            ) {
                // The label color switches with the same flag: text4 when disabled, onPrimary
                // against the primary background otherwise.
                Text(
                    text = "发送",
                    color =
                        if (disabled) CozeTheme.colorScheme.text4 else MaterialTheme.colors.onPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
