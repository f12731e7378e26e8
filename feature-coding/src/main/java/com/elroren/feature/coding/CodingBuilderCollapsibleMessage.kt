/*
 * Renders the Builder chat's collapsible cards: a generic card with a clickable toolbar row and
 * animated content, and a "thinking" card built on it. The thinking card opens itself while its
 * message streams, until the user toggles it by hand. Its scrollable markdown body follows the
 * newest text while streaming, unless the user scrolls away from the bottom. It also fades
 * whichever edge has hidden content. The open-state, fade, stick and streaming decisions sit in
 * plain functions, so they can be checked without running Compose.
 */
package com.elroren.feature.coding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.ui.components.toast.CozeToastManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Shared by the expand and the shrink animation, so opening and closing take the same time.
 */
private const val BuilderStepCollapseDurationMillis = 200

@Composable
fun BuilderThinkingMessage(
    messageId: String,
    content: String,
    markdownRenderer: CozeMarkdownRenderer,
    streaming: Boolean,
    embedded: Boolean,
    onCopyText: (String) -> Boolean,
) {
    // Keyed by messageId, so each message keeps its own saved state. At first composition the card
    // is open exactly when the message is streaming.
    val open = rememberSaveable(messageId) { mutableStateOf(streaming) }
    // Saved the same way as open, so a manual choice also survives state restoration and keeps
    // overriding streaming.
    val manuallyChanged = rememberSaveable(messageId) { mutableStateOf(false) }
    // Follow the streaming state until the user toggles the card manually.
    LaunchedEffect(streaming) {
        // Runs again on every change of streaming. For example, an untouched card that was open
        // while streaming closes when streaming turns false. After a manual toggle, the current
        // value is kept as it is.
        open.value = reconcileBuilderThinkingOpen(
            currentOpen = open.value,
            streaming = streaming,
            manuallyChanged = manuallyChanged.value,
        )
    }
    // The callback sets manuallyChanged before it writes the new value, so later streaming changes
    // no longer reopen or close the card.
    BuilderCollapsibleCard(
        title = "思考过程",
        icon = CozeIcons.Lightbulb,
        open = open.value,
        onOpenChange = {
            manuallyChanged.value = true
            open.value = it
        },
        embedded = embedded,
    ) {
        BuilderThinkingScrollableContent(
            content = content,
            renderer = markdownRenderer,
            streaming = streaming,
            onCopyText = onCopyText,
        )
    }
}

/**
 * Stateless collapsible card: the caller owns the open flag and receives each toggle through
 * onOpenChange(!open). The toolbar row is clickable only when showChevron is true, so a card
 * without a chevron can't be toggled by tapping. The isError flag swaps in a warning icon and the
 * danger tint. The processing flag shows the title as shimmering text. The content slot is
 * composed only while open, inside a vertical expand/shrink animation.
 */
@Composable
fun BuilderCollapsibleCard(
    title: String,
    icon: ImageVector,
    open: Boolean,
    onOpenChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    isError: Boolean = false,
    showChevron: Boolean = true,
    embedded: Boolean = false,
    processing: Boolean = false,
    content: @Composable () -> Unit,
) {
    // When embedded, the background turns transparent and the padding drops to zero, so the card
    // blends into its parent container.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp * 0.95f),
        color = if (embedded) Color.Transparent else builderAssistantBubbleBackground,
    ) {
        Column(modifier = Modifier.padding(if (embedded) 0.dp else 10.dp * 0.95f)) {
            // Toolbar row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = showChevron) { onOpenChange(!open) },
                horizontalArrangement = Arrangement.spacedBy(8.dp * 0.95f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // isError overrides both the given icon and its tint.
                Icon(
                    imageVector = if (isError) CozeIcons.triangleAlert else icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp * 0.95f),
                    tint = if (isError) SettingsDangerText else SettingsPrimaryText,
                )
                if (processing) {
                    // The title takes the leftover width only when there is no subtitle. With a
                    // subtitle, the subtitle takes that width and the title keeps its natural
                    // width.
                    BuilderShimmerText(
                        text = title,
                        color = SettingsTertiaryText,
                        highlightColor = SettingsPrimaryText,
                        style = builderControlTextStyle,
                        modifier = Modifier.then(
                            if (subtitle.isBlank()) Modifier.weight(1f) else Modifier
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                } else {
                    Text(
                        text = title,
                        modifier = Modifier.then(
                            if (subtitle.isBlank()) Modifier.weight(1f) else Modifier
                        ),
                        style = builderControlTextStyle,
                        color = SettingsPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Subtitles that are empty or only whitespace are skipped entirely.
                if (subtitle.isNotBlank()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.weight(1f),
                        style = CozeTokens.Typography.sm14,
                        color = SettingsTertiaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The chevron appears only when the row is clickable. It points up while the card
                // is open.
                if (showChevron) {
                    Icon(
                        imageVector = if (open) CozeIcons.chevronUp else CozeIcons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp * 0.95f),
                        tint = SettingsPrimaryText,
                    )
                }
            }
            // Content
            AnimatedVisibility(
                visible = open,
                enter = expandVertically(animationSpec = tween(BuilderStepCollapseDurationMillis)),
                exit = shrinkVertically(animationSpec = tween(BuilderStepCollapseDurationMillis)),
            ) {
                // The top spacing separates the content from the toolbar. It exists only while the
                // card is open.
                Box(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = CozeTokens.Spacing.s2,
                        end = 0.dp,
                        bottom = 0.dp,
                    ),
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Measured in ScrollState units (pixels). Stopping within 8 of the bottom still counts as being at
 * the bottom.
 */
private const val BuilderThinkingStickThreshold = 8
/**
 * The bottom fade appears only when more than 1 pixel of content lies below the visible area.
 */
private const val BuilderThinkingBottomFadeThreshold = 1

@Composable
private fun BuilderThinkingScrollableContent(
    content: String,
    renderer: CozeMarkdownRenderer,
    streaming: Boolean,
    onCopyText: (String) -> Boolean,
) {
    val scrollState = rememberScrollState()
    val textColor = SettingsTertiaryText
    // Starts true, so a freshly shown card follows new text from the start.
    val stickToBottom = remember { mutableStateOf(true) }
    // True while this code scrolls by itself, so its own scrollTo is not mistaken for a user
    // gesture.
    val followingProgrammatically = remember { mutableStateOf(false) }
    val scrollPresentation by remember {
        derivedStateOf {
            builderThinkingScrollPresentation(
                scrollValue = scrollState.value,
                maxScrollValue = scrollState.maxValue,
            )
        }
    }
    // Only scrolls that are in progress and not started here update stickToBottom. For example, a
    // drag to 100 of max 300 leaves 200, so following stops. Dragging back to 295 leaves 5, which
    // is within 8, so following resumes.
    LaunchedEffect(scrollState) {
        snapshotFlow {
            Triple(
                scrollState.value,
                scrollState.maxValue,
                scrollState.isScrollInProgress,
            )
        }
            .collect { (value, maxValue, inProgress) ->
                if (inProgress && !followingProgrammatically.value) {
                    stickToBottom.value = builderThinkingShouldStickToBottom(value, maxValue)
                }
            }
    }
    // Runs again whenever maxValue grows with new streamed text, jumping to the new bottom. It
    // does nothing once streaming ends or the user has scrolled away.
    LaunchedEffect(streaming, scrollState.maxValue, stickToBottom.value) {
        if (!streaming || !stickToBottom.value) return@LaunchedEffect
        followingProgrammatically.value = true
        // The finally block clears the flag even when a relaunch cancels the scroll midway.
        try {
            scrollState.scrollTo(scrollState.maxValue)
        } finally {
            followingProgrammatically.value = false
        }
    }

    Box {
        // The height is capped at 280 × 0.95 dp, so longer text scrolls inside the card. Copy
        // actions go through the toast-reporting helper.
        renderer.Content(
            text = content,
            color = textColor,
            isSelectable = false,
            modifier = Modifier
                .heightIn(max = 280.dp * 0.95f)
                .verticalScroll(scrollState),
            presentation = CozeMarkdownPresentation.Builder,
            onCopy = { text ->
                copyBuilderMarkdownContentWithFeedback(text, onCopyText)
            },
        )
        // The fades are drawn over the scrolled text, aligned to its edges inside the Box.
        if (scrollPresentation.showTopFade) {
            BuilderThinkingFade(
                topFade = true,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
        if (scrollPresentation.showBottomFade) {
            BuilderThinkingFade(
                topFade = false,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

@Composable
private fun BuilderThinkingFade(
    topFade: Boolean,
    modifier: Modifier = Modifier,
) {
    // The gradient runs from the card background to fully transparent. The top fade is opaque at
    // the top and the bottom fade at the bottom, so text appears to dissolve into the card.
    val color = builderAssistantBubbleBackground
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(13.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        if (topFade) color else color.copy(alpha = 0f),
                        if (topFade) color.copy(alpha = 0f) else color,
                    ),
                ),
            ),
    )
}

/**
 * Worked cases: value 0 and max 0 show no fades. Value 50 and max 300 show both fades. Value 299
 * and max 300 leave 1, which is not above the threshold, so there is no bottom fade. Remaining is
 * clamped at 0 in case value exceeds max.
 */
internal fun builderThinkingScrollPresentation(
    scrollValue: Int,
    maxScrollValue: Int,
): BuilderThinkingScrollPresentation {
    val remaining = (maxScrollValue - scrollValue).coerceAtLeast(0)
    return BuilderThinkingScrollPresentation(
        showTopFade = scrollValue > 0,
        showBottomFade = remaining > BuilderThinkingBottomFadeThreshold,
    )
}

/**
 * With a max of 300, a value of 295 leaves 5, which returns true. A value of 280 leaves 20, which
 * returns false.
 */
internal fun builderThinkingShouldStickToBottom(
    scrollValue: Int,
    maxScrollValue: Int,
): Boolean {
    val remaining = (maxScrollValue - scrollValue).coerceAtLeast(0)
    return remaining <= BuilderThinkingStickThreshold
}

/**
 * All three conditions must hold. A finished step, a group outside the conversation, or a step
 * that is not current each give false.
 */
internal fun builderThinkingIsStreaming(
    finished: Boolean,
    isGroupInConversation: Boolean,
    isCurrentStep: Boolean,
): Boolean = !finished && isGroupInConversation && isCurrentStep

// A manual toggle wins over the streaming state.
internal fun reconcileBuilderThinkingOpen(
    currentOpen: Boolean,
    streaming: Boolean,
    manuallyChanged: Boolean,
): Boolean = if (!manuallyChanged) streaming else currentOpen

/** Background of the assistant's cards in the Builder chat. */
internal val builderAssistantBubbleBackground: Color
    @Composable get() = SettingsSubtleBackground

/** Text style of a Builder card's toolbar title. */
internal val builderControlTextStyle: TextStyle
    get() = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)

/** Copies markdown text through [onCopyText] and tells the user whether it worked. */
internal fun copyBuilderMarkdownContentWithFeedback(text: String, onCopyText: (String) -> Boolean) {
    // The boolean returned by onCopyText alone decides between the success toast and the error
    // toast.
    if (onCopyText(text)) {
        CozeToastManager.showSuccess("复制成功")
    } else {
        CozeToastManager.showError("复制失败")
    }
}
