/*
 * Builds the long-press popup for a chat message: a quick-reaction bar stacked above a card of
 * menu actions, placed near a touch point inside the window. MessageActionMenu filters the
 * reaction options, picks a bar state with chatQuickReactionBarPresentation and builds the action
 * list with chatMessageMenuActions. It then turns dp tokens into pixels for the popup position
 * provider. chatMessageActionPopupPosition holds the placement arithmetic.
 * canOpenChatMessageActionMenu repeats the availability and policy checks, so callers can decide
 * beforehand whether a long press should open the menu at all.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.roundToInt

/**
 * Each quick-reaction tap target in the bar uses this size, which is the same spacing token as the
 * "more" button that ends the row.
 */
val QuickReactionTargetSize: Dp = CozeTokens.Spacing.s10

/**
 * Composes nothing when there are no menu actions and the reaction bar would be Hidden. Clicks are
 * only forwarded through onAction, onQuickReaction and onReact. The popup only calls onDismiss
 * itself for back presses and outside taps, so closing after an action is left to the caller.
 */
@Composable
fun MessageActionMenu(
    message: ChatMessage,
    anchor: Offset,
    icons: ChatMessageActionIcons,
    availability: ChatMessageActionAvailability = chatMessageActionAvailability(message),
    policy: ChatMessageActionPolicy = ChatMessageActionPolicy(),
    onDismiss: () -> Unit,
    hasQuickReply: Boolean,
    canSelectForProject: Boolean,
    onAction: (ChatMessageMenuAction) -> Unit,
    onReact: () -> Unit,
    reactionOptions: List<ChatReactionOption> = emptyList(),
    quickReactionsLoading: Boolean = false,
    quickReactionsError: String? = null,
    onRetryQuickReactions: () -> Unit = {},
    onQuickReaction: (ChatReactionOption) -> Unit = {},
) {
    // This one filtered list drives both the bar state and the bar contents, so the Content state
    // and the drawn row see the same options.
    val quickReactions = quickReactionOptions(reactionOptions)
    val reactionBarPresentation = chatQuickReactionBarPresentation(
        options = quickReactions,
        loading = quickReactionsLoading,
        loadError = quickReactionsError,
    )
    // Loading and Error still count as reactable, so the bar shows a spinner or a retry target
    // rather than vanishing while options are fetched.
    val canReact = availability.canReact &&
        policy.allowReactions &&
        reactionBarPresentation != ChatQuickReactionBarPresentation.Hidden
    val actions = chatMessageMenuActions(
        availability = availability,
        policy = policy,
        hasQuickReply = hasQuickReply,
        canSelectForProject = canSelectForProject,
    )
    if (actions.isEmpty() && !canReact) return
    val density = LocalDensity.current
    // The anchor is rounded to whole pixels because the position provider and its remember keys
    // work in integer pixels.
    val anchorPx = IntOffset(anchor.x.roundToInt(), anchor.y.roundToInt())
    // The spacing tokens are in dp and are converted here with the current density, so placement
    // follows the screen density.
    val marginPx = with(density) { CozeTokens.Spacing.s3.roundToPx() }
    val alignOffsetPx = with(density) { CozeTokens.Spacing.s2.roundToPx() }
    val sideOffsetPx = with(density) { CozeTokens.Spacing.s3.roundToPx() }
    // Keyed on all four pixel values, so the provider is rebuilt only when the rounded anchor or
    // density-derived offsets change.
    val positionProvider = remember(anchorPx, marginPx, alignOffsetPx, sideOffsetPx) {
        ChatMessageActionPopupPositionProvider(
            anchor = anchorPx,
            margin = marginPx,
            alignOffset = alignOffsetPx,
            sideOffset = sideOffsetPx,
        )
    }
    // The popup is focusable and can be dismissed by back press or an outside tap; both paths end
    // in onDismiss.
    CozePopup(
        onDismissRequest = onDismiss,
        popupPositionProvider = positionProvider,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        // The reaction bar is composed first, so it sits above the action card with s3 spacing
        // between them.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            if (canReact) {
                QuickReactionBar(
                    icons = icons,
                    reactionOptions = quickReactions,
                    presentation = reactionBarPresentation,
                    onMore = onReact,
                    onRetry = onRetryQuickReactions,
                    onSelect = onQuickReaction,
                )
            }
            if (actions.isNotEmpty()) {
                Surface(
                    modifier = Modifier.width(CozeTokens.Spacing.app(212)),
                    shape = RoundedCornerShape(CozeTokens.Radius.radiusLg),
                    color = MaterialTheme.colors.background,
                    elevation = 12.dp,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Dividers go only before rows after the first, so n actions get n - 1
                        // dividers.
                        actions.forEachIndexed { index, action ->
                            if (index > 0) {
                                Divider(
                                    color = CozeTheme.colorScheme.border2,
                                    thickness = 0.5.dp,
                                )
                            }
                            MessageActionRow(
                                icon = icon(action, icons),
                                label = getLabel(action),
                                onClick = { onAction(action) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Clamps the popup inside the window, keeping a margin on every side. Horizontally it starts at
 * the anchor shifted by alignOffset. Vertically it prefers a spot below the anchor and flips above
 * it when there is no room. Example: window 1080x2000, popup 400x300, margin 30, alignOffset 20,
 * sideOffset 30, anchor (900, 1800). Then x = 920 is clamped to maxX 650. yBelow 1830 exceeds maxY
 * 1670, so y = 1770 - 300 = 1470.
 */
fun chatMessageActionPopupPosition(
    anchor: IntOffset,
    windowSize: IntSize,
    popupSize: IntSize,
    margin: Int,
    alignOffset: Int,
    sideOffset: Int,
): IntOffset {
    val minX = margin
    // When the popup is wider than the window minus margins, maxX is raised to minX, so coerceIn
    // stays valid and pins the popup at the left margin.
    val maxX = (windowSize.width - popupSize.width - margin).coerceAtLeast(minX)
    val x = (anchor.x + alignOffset).coerceIn(minX, maxX)

    val yBelow = anchor.y + sideOffset
    val yAbove = anchor.y - sideOffset
    val minY = margin
    // The same floor applies vertically: a popup taller than the window is pinned at the top
    // margin instead of raising an exception in coerceIn.
    val maxY = (windowSize.height - popupSize.height - margin).coerceAtLeast(minY)
    // Flip above the anchor when the popup would overflow the bottom edge.
    val y = if (yBelow <= maxY) yBelow else yAbove - popupSize.height
    // The flipped-above value can fall below the top margin near the top of the window, so the
    // final clamp is still needed.
    return IntOffset(x, y.coerceIn(minY, maxY))
}

/**
 * Draws one of four states inside a fixed-width rounded surface. The Loading, Error and Content
 * states share the 52-unit height, so the bar keeps its size as it moves between states.
 */
@Composable
private fun QuickReactionBar(
    icons: ChatMessageActionIcons,
    reactionOptions: List<ChatReactionOption>,
    presentation: ChatQuickReactionBarPresentation,
    onMore: () -> Unit,
    onRetry: () -> Unit,
    onSelect: (ChatReactionOption) -> Unit,
) {
    // The options are filtered again here, even though MessageActionMenu already passes a filtered
    // list.
    val quickOptions = quickReactionOptions(reactionOptions)
    Surface(
        modifier = Modifier.width(CozeTokens.Spacing.app(244)),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(26)),
        color = MaterialTheme.colors.background,
        elevation = 10.dp,
    ) {
        when (presentation) {
            ChatQuickReactionBarPresentation.Loading -> {
                Box(
                    modifier = Modifier.height(CozeTokens.Spacing.app(52)),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(CozeTokens.Spacing.s5),
                        color = CozeTheme.colorScheme.text1,
                        strokeWidth = 2.dp,
                    )
                }
            }

            // The whole bar width is the retry target; tapping it calls onRetry.
            ChatQuickReactionBarPresentation.Error -> {
                TextButton(
                    onClick = onRetry,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(52)),
                ) {
                }
            }

            ChatQuickReactionBarPresentation.Content -> {
                Row(
                    modifier = Modifier
                        .height(CozeTokens.Spacing.app(52))
                        .padding(
                            start = CozeTokens.Spacing.s3,
                            end = CozeTokens.Spacing.s2,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Each option gets its own fixed-size target. With SpaceBetween, any spare
                    // width is spread between the reactions and the trailing "more" button.
                    quickOptions.forEach { option ->
                        val quickReactionAccessibilityLabel = quickReactionAccessibilityLabel(
                            option = option,
                        )
                        // The option is selectable in two ways: a semantics onClick action
                        // carrying the readable label, and a plain clickable. Both call onSelect
                        // with the same option.
                        Box(
                            modifier = Modifier
                                .size(QuickReactionTargetSize)
                                .semantics(mergeDescendants = false) {
                                    role = Role.Button
                                    contentDescription = quickReactionAccessibilityLabel
                                    onClick(
                                        label = quickReactionAccessibilityLabel,
                                    ) {
                                        onSelect(option)
                                        // Returning true tells the accessibility framework the
                                        // click action was handled.
                                        true
                                    }
                                }
                                .clickable { onSelect(option) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = option.text,
                                fontSize = 29.sp,
                                lineHeight = 32.sp,
                            )
                        }
                    }
                    // The trailing button calls onMore, which MessageActionMenu wires to onReact,
                    // to open the fuller reaction choice.
                    Surface(
                        modifier = Modifier
                            .size(CozeTokens.Spacing.s10)
                            .clickable(onClick = onMore),
                        color = CozeTheme.colorScheme.alphaBlack95,
                        shape = RoundedCornerShape(CozeTokens.Radius.radius2xl),
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = icons.more,
                                contentDescription = "更多表态",
                                modifier = Modifier.size(CozeTokens.Spacing.s5),
                                tint = CozeTheme.colorScheme.text1,
                            )
                        }
                    }
                }
            }

            // Hidden draws an empty surface, but MessageActionMenu never composes the bar in this
            // state because canReact excludes it.
            ChatQuickReactionBarPresentation.Hidden -> Unit
        }
    }
}

/**
 * The checks run in order, so loading wins over everything and existing options win over an error.
 * For example, loading false, two options and a non-null error give Content; no options and no
 * error give Hidden.
 */
fun chatQuickReactionBarPresentation(
    options: List<ChatReactionOption>,
    loading: Boolean,
    loadError: String?,
): ChatQuickReactionBarPresentation = when {
    loading -> ChatQuickReactionBarPresentation.Loading
    options.isNotEmpty() -> ChatQuickReactionBarPresentation.Content
    loadError != null -> ChatQuickReactionBarPresentation.Error
    else -> ChatQuickReactionBarPresentation.Hidden
}

/** Accessibility label for a quick reaction; falls back to the name when the text is blank. */
fun quickReactionAccessibilityLabel(option: ChatReactionOption): String {
    // ifBlank also catches whitespace-only text, not just an empty string, before falling back to
    // the name.
    val displayName = option.text.ifBlank { option.name }
    return "表态：$displayName"
}

/**
 * Row width matches the 212-unit action card. clickable comes before padding, so the whole row,
 * padding included, is the touch target.
 */
@Composable
private fun MessageActionRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .width(CozeTokens.Spacing.app(212))
            .height(CozeTokens.Spacing.app(52))
            .clickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon has no content description because the Text label next to it already names the
        // action.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.s5),
            tint = CozeTheme.colorScheme.text1,
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        Text(
            text = label,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16,
        )
    }
}

/**
 * Selection mode blocks the menu outright. Otherwise it applies the same action and reaction rules
 * as MessageActionMenu. The difference is that reaction availability comes from the caller's
 * hasQuickReaction flag, not from the computed bar state.
 */
fun canOpenChatMessageActionMenu(
    availability: ChatMessageActionAvailability,
    policy: ChatMessageActionPolicy,
    hasQuickReply: Boolean,
    canSelectForProject: Boolean,
    hasQuickReaction: Boolean,
    isSelectionMode: Boolean,
): Boolean {
    if (isSelectionMode) return false
    val hasMenuAction = chatMessageMenuActions(
        availability = availability,
        policy = policy,
        hasQuickReply = hasQuickReply,
        canSelectForProject = canSelectForProject,
    ).isNotEmpty()
    val hasReactionAction = availability.canReact && policy.allowReactions && hasQuickReaction
    return hasMenuAction || hasReactionAction
}

/**
 * The order of the add calls is the top-to-bottom order of rows in the menu.
 */
fun chatMessageMenuActions(
    availability: ChatMessageActionAvailability,
    policy: ChatMessageActionPolicy,
    hasQuickReply: Boolean,
    canSelectForProject: Boolean,
): List<ChatMessageMenuAction> = buildList {
    // QuickReply is gated by the reaction permissions as well as hasQuickReply, so turning
    // reactions off by policy also removes it.
    if (hasQuickReply && availability.canReact && policy.allowReactions) add(ChatMessageMenuAction.QuickReply)
    if (availability.canQuote) add(ChatMessageMenuAction.Quote)
    if (availability.canSelectText) add(ChatMessageMenuAction.SelectText)
    if (availability.canCopy) add(ChatMessageMenuAction.Copy)
    if (availability.canShare && policy.allowShare) add(ChatMessageMenuAction.Share)
    // Needs both the message-level capability and the caller's canSelectForProject flag.
    if (availability.canSelectForProject && canSelectForProject) add(ChatMessageMenuAction.SelectForProject)
    if (availability.canRetry) add(ChatMessageMenuAction.Retry)
    if (availability.canReport && policy.allowReport) add(ChatMessageMenuAction.Report)
}

/**
 * This is a when expression with no else branch. A new ChatMessageMenuAction value will not
 * compile until a label is added here and an icon in icon() below.
 */
private fun getLabel(action: ChatMessageMenuAction): String = when (action) {
    ChatMessageMenuAction.QuickReply -> "快捷回复"
    ChatMessageMenuAction.Quote -> "引用"
    ChatMessageMenuAction.SelectText -> "选择文字"
    ChatMessageMenuAction.Copy -> "复制"
    ChatMessageMenuAction.Share -> "分享"
    ChatMessageMenuAction.SelectForProject -> "选择以创建项目"
    ChatMessageMenuAction.Retry -> "重试"
    ChatMessageMenuAction.Report -> "举报"
}

/**
 * Maps each action to its vector from the caller-supplied icon set; QuickReply reuses the react
 * icon.
 */
private fun icon(
    action: ChatMessageMenuAction,
    icons: ChatMessageActionIcons,
): ImageVector = when (action) {
    ChatMessageMenuAction.QuickReply -> icons.react
    ChatMessageMenuAction.Quote -> icons.quote
    ChatMessageMenuAction.SelectText -> icons.selectText
    ChatMessageMenuAction.Copy -> icons.copy
    ChatMessageMenuAction.Share -> icons.share
    ChatMessageMenuAction.SelectForProject -> icons.selectForProject
    ChatMessageMenuAction.Retry -> icons.retry
    ChatMessageMenuAction.Report -> icons.report
}
