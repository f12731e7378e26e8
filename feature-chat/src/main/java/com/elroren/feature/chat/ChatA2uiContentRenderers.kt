/*
 * Renders three chat UI components read from a JSON component object and an optional data model: a
 * text block, a vertical timeline and a collapsible text panel. Each composable first derives a
 * presentation from helper functions and bails out when there is none. Markdown members and the
 * link handler come from composition locals. The timeline renders each item's child through
 * ChatA2uiNode, passing the same component map, data model and callbacks down, so components nest
 * recursively. The collapsible panel combines a retained expanded flag, an overflow flag found
 * during text layout and bounds captured on positioning, and the pure helpers at the end decide
 * its body mode and scroll reset.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenUrlHandler
import com.elroren.feature.chat.a2ui.runtime.rememberChatA2uiRetainedValue
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ChatA2uiText(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    onCopyText: (String) -> Unit,
    markdownIcons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn when the component yields no text presentation; the function simply
    // returns.
    val presentation = chatA2uiTextPresentation(component, dataModel) ?: return
    val openUrl = LocalChatA2uiOpenUrlHandler.current
    val markdownContext = LocalChatA2uiMarkdownContext.current
    // Colour and text style are resolved once here because both the plain and the markdown paths
    // below use them.
    val color = presentation.a2uiTextColor()
    val textStyle = presentation.a2uiTextStyle(LocalTextStyle.current)
    // Raw text, or a missing markdown icon set, falls back to a plain Text, so markdown rendering
    // needs icons to be supplied.
    if (presentation.raw || markdownIcons == null) {
        val fontWeight = presentation.a2uiTextWeight()
        // Truncation means one line ending in an ellipsis; otherwise the line count is unbounded
        // and overflow is clipped.
        val maxLines = if (presentation.truncate) 1 else Int.MAX_VALUE
        val overflow = if (presentation.truncate) TextOverflow.Ellipsis else TextOverflow.Clip
        Text(
            text = presentation.text,
            modifier = modifier,
            color = color,
            style = textStyle,
            fontWeight = fontWeight,
            maxLines = maxLines,
            overflow = overflow,
        )
        return
    }
    // From here the text is rendered as markdown, using a render style derived from the same text
    // style as the plain path.
    val markdown = presentation.a2uiMarkdownText()
    val markdownStyle = chatA2uiMarkdownRenderStyle(textStyle)
    // A truncated markdown text uses the single-line renderer, which takes no click or link
    // callbacks.
    if (presentation.truncate) {
        ChatMarkdownSingleLineContent(
            text = markdown,
            atMembers = markdownContext.atMembers,
            mentionFallbackName = markdownContext.mentionFallbackName,
            color = color,
            icons = markdownIcons,
            renderStyle = markdownStyle,
            modifier = modifier,
        )
        return
    }
    // Full markdown copies the text on click and forwards link URLs to the open-URL handler; when
    // no handler is provided, the safe call makes a link tap do nothing.
    ChatMarkdownContent(
        text = markdown,
        members = markdownContext.atMembers,
        mentionFallbackName = markdownContext.mentionFallbackName,
        textColor = color,
        markdownIcons = markdownIcons,
        modifier = modifier,
        onClick = onCopyText,
        onLink = { url, _ -> openUrl?.invoke(url) },
        renderStyle = markdownStyle,
    )
}

@Composable
internal fun ChatA2uiTimeline(
    component: SimpleJsonValue.ObjectValue,
    components: Map<String, SimpleJsonValue.ObjectValue>,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
    markdownIcons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?,
) {
    // Each timeline item carries an optional child component id and a done flag that picks the dot
    // style.
    val items = chatA2uiTimelineItems(component)
    // An empty item list renders nothing at all, not even the column.
    if (items.isEmpty()) return
    Column(modifier = modifier.fillMaxWidth()) {
        // The first item has no top padding and the last has no bottom padding, while every inner
        // edge gets s1, so adjacent items sit two s1 apart.
        items.forEachIndexed { index, item ->
            val lineColor = CozeTheme.colorScheme.border2
            val dotColor = CozeTheme.colorScheme.text1
            val statusBackground = CozeTokens.Base.background
            val containerVerticalPadding = 10.dp
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = if (index == 0) 0.dp else CozeTokens.Spacing.s1,
                        bottom = if (index == items.lastIndex) 0.dp else CozeTokens.Spacing.s1,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The canvas fills the item box, so the connector line and dot scale with the
                // height of the card beside them.
                Canvas(modifier = Modifier.matchParentSize()) {
                    drawChatA2uiTimelineDot(
                        lineColor = lineColor,
                        dotColor = dotColor,
                        presentation = item,
                        backgroundColor = statusBackground,
                        density = this,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // This 12dp spacer matches the drawing column: the dot centre sits at 6dp,
                    // half of this width, and the card starts a further 14dp to the right.
                    Spacer(modifier = Modifier.width(12.dp))
                    Surface(
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .weight(1f),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                        color = CozeTokens.Base.background,
                        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
                    ) {
                        // The card's top padding is the 10dp vertical padding plus an extra s2.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = CozeTokens.Spacing.s3,
                                    vertical = containerVerticalPadding,
                                )
                                .padding(top = CozeTokens.Spacing.s2),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // An item without a child still draws an empty bordered card with its
                            // dot.
                            item.child?.let { child ->
                                ChatA2uiNode(
                                    componentId = child,
                                    components = components,
                                    dataModel = dataModel,
                                    modifier = Modifier.fillMaxWidth(),
                                    onCopyText = onCopyText,
                                    onInputQuery = onInputQuery,
                                    onSendCozeMessage = onSendCozeMessage,
                                    onGotoProject = onGotoProject,
                                    onCreateAndGotoProject = onCreateAndGotoProject,
                                    onUpgradeClient = onUpgradeClient,
                                    markdownIcons = markdownIcons,
                                    attachmentIcons = attachmentIcons,
                                    loadImage = loadImage,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun ChatA2uiCollapseText(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    onCopyText: (String) -> Unit,
    modifier: Modifier = Modifier,
    markdownIcons: ChatMarkdownIcons?,
) {
    // A component that cannot be read as collapse text is shown as the unsupported-type
    // placeholder instead.
    val presentation = component.a2uiCollapseTextPresentation(dataModel) ?: return ChatA2uiUnsupportedType("CollapseText", modifier)
    val openUrl = LocalChatA2uiOpenUrlHandler.current
    val markdownContext = LocalChatA2uiMarkdownContext.current
    // The expanded flag is retained per component under a fixed key and starts collapsed; it
    // changes only through update in the click handler.
    val expandedState = rememberChatA2uiRetainedValue(component, "collapseTextExpanded", false)
    val expanded = expandedState.value
    val preserveViewport = LocalChatMessageCollapseViewportPreserver.current
    val bubbleBoundsProvider = LocalChatMessageCollapseBubbleBoundsProvider.current
    // Both this state and needsExpand below are keyed on the component, so a new component resets
    // the measured bounds and the overflow flag.
    val viewportBounds = remember(component) { mutableStateOf<ChatMessageCollapseViewportBounds?>(value = null) }
    val needsExpand = remember(component) { mutableStateOf(false) }
    // One scroll state is shared by both expanded bodies so the collapse path can reset it.
    val contentScrollState = rememberScrollState()
    // The body mode is recomputed on every recomposition from the current flag and whether
    // markdown icons exist.
    val bodyMode = presentation.a2uiCollapseTextBodyMode(
        expanded = expanded,
        markdownEnabled = markdownIcons != null,
    )
    // The panel records its own bounds on each positioning pass; the click handler later reads the
    // latest value.
    Surface(
        modifier = modifier.fillMaxWidth().onGloballyPositioned { coordinates ->
            viewportBounds.value = coordinates.chatMessageCollapseViewportBounds()
        },
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.alphaBlack97,
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable(enabled = needsExpand.value) {
                    val nextExpanded = !expanded
                    // The viewport preserver receives an anchor for the target state, a lambda
                    // that combines the bubble bounds with this panel's last local bounds, and the
                    // state change itself as the final block.
                    preserveViewport(
                        chatMessageCollapseViewportAnchorForTransition(nextExpanded),
                        {
                            chatMessageCollapseViewportBoundsForPreservation(
                                bubbleBounds = bubbleBoundsProvider(),
                                localBounds = viewportBounds.value,
                            )
                        },
                    ) {
                        // When collapsing, scroll the body back to the top before the state flips.
                        val scrollResetDelta = chatA2uiCollapseTextScrollResetDelta(
                            expanded = expanded,
                            nextExpanded = nextExpanded,
                            contentScrollOffset = contentScrollState.value,
                        )
                        // A null delta means there is nothing to scroll back, so no raw delta is
                        // dispatched.
                        if (scrollResetDelta != null) {
                            contentScrollState.dispatchRawDelta(scrollResetDelta)
                        }
                        expandedState.update(nextExpanded)
                    }
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                ChatA2uiTruncatedTooltipText(
                    text = presentation.title,
                    color = CozeTheme.colorScheme.text1,
                    style = chatA2uiCollapseTextStyle(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                )
                // The toggle label and chevron appear only once overflow has been detected; the
                // label and icon switch with the expanded flag.
                if (needsExpand.value) {
                    Row(
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    ) {
                        Text(
                            text = if (expanded) "\u6536\u8d77" else "\u5c55\u5f00",
                            color = CozeTheme.colorScheme.text3,
                            style = chatA2uiCollapseTextStyle(),
                        )
                        Icon(
                            imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = CozeTheme.colorScheme.text3,
                        )
                    }
                }
            }
            when {
                // The explicit non-null check on markdownIcons is needed so the icons can be
                // passed as non-null, even though this body mode already requires markdown to be
                // enabled.
                bodyMode == ChatA2uiCollapseTextBodyMode.ExpandedMarkdown && markdownIcons != null -> ChatMarkdownContent(
                    text = presentation.content,
                    members = markdownContext.atMembers,
                    mentionFallbackName = markdownContext.mentionFallbackName,
                    textColor = CozeTheme.colorScheme.text3,
                    markdownIcons = markdownIcons,
                    modifier = Modifier.fillMaxWidth().a2uiCollapseTextMaxHeightModifier(if (expanded) presentation.maxHeight else 120.dp).verticalScroll(contentScrollState, enabled = expanded),
                    onClick = onCopyText,
                    onLink = { url, _ -> openUrl?.invoke(url) },
                    renderStyle = chatA2uiMarkdownRenderStyle(chatA2uiCollapseTextStyle()),
                )
                else -> {
                    // Collapsed text is clamped to contentLineClamp lines with an ellipsis;
                    // expanded plain text is unbounded in lines but capped in height and
                    // scrollable.
                    val isExpandedPlainText = bodyMode == ChatA2uiCollapseTextBodyMode.ExpandedPlainText
                    Text(
                        text = presentation.content,
                        modifier = if (isExpandedPlainText) Modifier.fillMaxWidth().a2uiCollapseTextMaxHeightModifier(presentation.maxHeight).verticalScroll(contentScrollState) else Modifier.fillMaxWidth(),
                        color = CozeTheme.colorScheme.text3,
                        style = chatA2uiCollapseTextStyle(),
                        maxLines = if (isExpandedPlainText) Int.MAX_VALUE else presentation.contentLineClamp,
                        overflow = if (isExpandedPlainText) TextOverflow.Clip else TextOverflow.Ellipsis,
                        onTextLayout = { result ->
                            if (!isExpandedPlainText && result.hasVisualOverflow) {
                                // needsExpand is only ever set to true here, and only while
                                // collapsed, so once overflow has been seen the toggle stays
                                // available for this component.
                                needsExpand.value = true
                            }
                        },
                    )
                }
            }
        }
    }
}

private fun Modifier.a2uiCollapseTextMaxHeightModifier(maxHeight: Dp?): Modifier {
    // A null max height leaves the modifier unchanged, so the body grows to its full content
    // height.
    if (maxHeight == null) return this
    return heightIn(max = maxHeight)
}

internal fun ChatA2uiCollapseTextPresentation.a2uiCollapseTextBodyMode(
    expanded: Boolean,
    markdownEnabled: Boolean,
): ChatA2uiCollapseTextBodyMode {
    // The order of the checks matters: collapsed always wins, so a collapsed body is plain text
    // even when its content is markdown. For example, expanded markdown content with no icons
    // gives ExpandedPlainText.
    return when {
        !expanded -> ChatA2uiCollapseTextBodyMode.CollapsedPlainText
        isMarkdownContent && markdownEnabled -> ChatA2uiCollapseTextBodyMode.ExpandedMarkdown
        else -> ChatA2uiCollapseTextBodyMode.ExpandedPlainText
    }
}

internal fun chatA2uiCollapseTextScrollResetDelta(
    expanded: Boolean,
    nextExpanded: Boolean,
    contentScrollOffset: Int,
): Float? {
    // A delta is returned only when moving from expanded to collapsed with a positive offset. For
    // example, an offset of 240 gives -240f, which scrolls the body back to the top; opening,
    // staying collapsed or an offset of 0 gives null.
    return if (expanded && !nextExpanded && contentScrollOffset > 0) {
        -contentScrollOffset.toFloat()
    } else {
        null
    }
}

// Vertical connector line with a status dot; unfinished items get a hollow dot.
private fun DrawScope.drawChatA2uiTimelineDot(
    lineColor: Color,
    dotColor: Color,
    presentation: ChatA2uiTimelineItemPresentation,
    backgroundColor: Color,
    density: DrawScope,
) {
    // The caller passes its own DrawScope as density, so every size and draw call here runs on
    // that same scope. The line runs at x = 6dp from the top of the area to its bottom.
    val centerX = density.run { 6.dp.toPx() }
    density.drawLine(
        color = lineColor,
        start = Offset(centerX, 0f),
        end = Offset(centerX, density.size.height),
        strokeWidth = density.run { 1.dp.toPx() },
    )
    // The filled 4dp-radius dot is centred vertically on the item.
    density.drawCircle(
        color = dotColor,
        radius = density.run { 4.dp.toPx() },
        center = Offset(centerX, density.size.height / 2f),
    )
    // For unfinished items a 3dp background circle is drawn over the dot, leaving a 1dp ring.
    if (!presentation.done) {
        density.drawCircle(
            color = backgroundColor,
            radius = density.run { 3.dp.toPx() },
            center = Offset(centerX, density.size.height / 2f),
        )
    }
}
