/*
 * Renders markdown lists inside chat messages, where each item is a row holding a marker (a
 * number, a bullet or a task checkbox) next to the item's own blocks. ChatMarkdownListView walks
 * the items, limited by any preview line limit. An item goes to the summary tree renderer when
 * tree state is present and the item has a direct nested list; otherwise it becomes a marker plus
 * ChatMarkdownListItemContent. Marker geometry comes from the plain helpers at the bottom: the
 * mode picks an em width and typography flags, and that em width times the font size in dp gives
 * the marker width. Content passes a path prefix and depth plus one downward, so nested lists and
 * blocks get their own tree paths.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember

/**
 * Draws the task checkbox centred in a fixed-width slot, then a gap. The row is exactly one body
 * line high, so the box lines up with the first text line of the item content beside it, which is
 * top-aligned.
 */
@Composable
private fun ChatMarkdownTaskMarker(
    checked: Boolean,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    mode: ChatMarkdownListMarkerMode
) {
    // Tasks are only drawn for unordered items, so the unordered presentation is always used here.
    val presentation = chatMarkdownListMarkerPresentation(mode = mode, ordered = false)
    // In Builder mode this ignores the passed font size and uses ChatMarkdownStyle.bodyFontSize;
    // other modes keep the body size.
    val markerFontSize = chatMarkdownListMarkerFontSize(mode, fontSize)
    val density = LocalDensity.current
    val lineHeightDp = with(density) { lineHeight.toDp() }
    // Example: with a presentation width of 1.75em and a 16dp font the slot is 28dp, unless the
    // checkbox is wider, in which case the checkbox size wins.
    val slotWidth = chatMarkdownTaskMarkerSlotWidth(
        presentation = presentation,
        bodyFontSize = with(density) { markerFontSize.toDp() }
    )
    val shape = RoundedCornerShape(ChatMarkdownStyle.taskCheckboxCornerRadius)

    Row(modifier = Modifier.height(lineHeightDp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .width(slotWidth)
                .height(lineHeightDp),
            contentAlignment = Alignment.Center
        ) {
            // A checked box is filled and has no border; an unchecked box is transparent and gets
            // a border instead, so both states keep the same outer size.
            Box(
                modifier = Modifier
                    .size(ChatMarkdownStyle.taskCheckboxSize)
                    .background(
                        color = if (checked) palette.taskCheckedColor else Color.Transparent,
                        shape = shape
                    )
                    .then(
                        if (checked) {
                            Modifier
                        } else {
                            Modifier.border(
                                width = ChatMarkdownStyle.taskCheckboxBorderWidth,
                                color = palette.taskUncheckedBorderColor,
                                shape = shape
                            )
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (checked) {
                    // Decorative only, so there is no content description; the check icon covers
                    // the full box.
                    Icon(
                        imageVector = icons.check,
                        contentDescription = null,
                        modifier = Modifier.size(ChatMarkdownStyle.taskCheckboxSize),
                        tint = palette.taskCheckmarkColor
                    )
                }
            }
        }
        // The slot plus this gap is the same sum that chatMarkdownTaskMarkerTotalWidth reports, so
        // the two must change together.
        Spacer(modifier = Modifier.width(ChatMarkdownStyle.taskCheckboxGap))
    }
}

/**
 * Picks the marker for one item. A checkbox is used only when checked is non-null and the list is
 * unordered; an ordered task item still shows its number.
 */
@Composable
internal fun ChatMarkdownListMarker(
    ordered: Boolean,
    number: Int,
    checked: Boolean?,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    bodyStyle: TextStyle,
    mode: ChatMarkdownListMarkerMode
) {
    // An unspecified font size or line height in the body style falls back to the markdown
    // defaults, so the width maths always has a real size.
    val fontSize = bodyStyle.fontSize.orElse(ChatMarkdownStyle.bodyFontSize)
    val lineHeight = bodyStyle.lineHeight.orElse(ChatMarkdownStyle.bodyLineHeight)
    val markerFontSize = chatMarkdownListMarkerFontSize(mode, fontSize)
    if (checked != null && !ordered) {
        ChatMarkdownTaskMarker(
            checked = checked,
            palette = palette,
            icons = icons,
            fontSize = fontSize,
            lineHeight = lineHeight,
            mode = mode
        )
        return
    }

    val presentation = chatMarkdownListMarkerPresentation(mode = mode, ordered = ordered)
    val markerWidth = chatMarkdownListMarkerWidth(
        presentation = presentation,
        bodyFontSize = with(LocalDensity.current) { markerFontSize.toDp() }
    )
    // When the presentation does not use body typography, the marker switches to the small font
    // and line height, even though its width was still derived from the mode's font size.
    val markerFontSizeEffective =
        if (!presentation.usesBodyTypography) ChatMarkdownStyle.smallFontSize else markerFontSize
    val markerLineHeightEffective =
        if (!presentation.usesBodyTypography) ChatMarkdownStyle.smallLineHeight else lineHeight
    // The end padding is applied inside the fixed width, so for ordered Builder and Favorite lists
    // it narrows the text area and pushes the end-aligned number away from the content.
    val markerModifier = Modifier
        .width(markerWidth)
        .padding(
            end = if (
                (mode == ChatMarkdownListMarkerMode.Builder || mode == ChatMarkdownListMarkerMode.Favorite) &&
                ordered
            ) {
                ChatMarkdownStyle.builderOrderedListMarkerGap
            } else {
                0.dp
            }
        )
    // Ordered items show "n." and others a bullet. Numbers are start-aligned in Session mode and
    // end-aligned otherwise, so "9." and "10." end at the same x; bullets are centred.
    Text(
        text = if (ordered) "$number." else "•",
        modifier = markerModifier,
        color = if (presentation.usesTextColor) palette.textColor else palette.mutedTextColor,
        textAlign = if (ordered && mode == ChatMarkdownListMarkerMode.Session) TextAlign.Start else if (ordered) TextAlign.End else TextAlign.Center,
        style = TextStyle(
            fontSize = markerFontSizeEffective,
            lineHeight = markerLineHeightEffective,
            lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            letterSpacing = 0.sp,
            fontWeight = FontWeight.Normal
        )
    )
}

/**
 * Renders one list block item by item, spacing the items by listItemSpacing from the render style.
 */
@Composable
internal fun ChatMarkdownListView(
    block: ChatMarkdownList,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    bodyStyle: TextStyle,
    onCopyText: ((String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    onImageClick: ((file: String, imageID: String) -> Unit)?,
    renderStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    summaryTreeState: ChatMarkdownSummaryTreeState? = null,
    summaryTreePath: String = "",
    summaryTreeListDepth: Int = 0
) {
    // Null when no visual line collector is provided, which means every item is rendered.
    val previewLineLimit = LocalChatMessageVisualLineCollector.current?.previewLineLimit
    // Example: 10 items with a preview limit of 3 render 4 items; a limit of 0 or none renders all
    // 10.
    val itemCount = chatMarkdownPreviewListItemCount(
        totalItemCount = block.items.size,
        lineLimit = previewLineLimit
    )
    Column(verticalArrangement = Arrangement.spacedBy(renderStyle.listItemSpacing)) {
        // itemCount never exceeds block.items.size, so this indexing stays in range.
        repeat(itemCount) { index ->
            val item = block.items[index]
            val childList = item.directSummaryNestedList()
            // This path names the item both for the tree item and as the prefix handed to its
            // content, so nested lists resolve under it.
            val itemPath = summaryTreeItemPath(summaryTreePath, index)
            // The summary tree branch needs both the tree state and a direct nested list; without
            // tree state a nested item falls through to the plain row.
            if (summaryTreeState != null && childList != null) {
                ChatMarkdownSummaryTreeListItem(
                    list = block,
                    item = item,
                    index = index,
                    nested = childList,
                    itemPath = itemPath,
                    listDepth = summaryTreeListDepth,
                    treeState = summaryTreeState,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    bodyStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onOpenLink = onOpenLink,
                    onOpenImage = onImageClick,
                    renderStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle
                )
            } else if (block.ordered && renderStyle.listMarkerMode == ChatMarkdownListMarkerMode.Session) {
                // Ordered Session lists differ from the general branch only in filling the full
                // width; both give the content weight(1f).
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // The number counts from the block's start number, so startNumber 3 at index 2
                    // shows "5.".
                    ChatMarkdownListMarker(
                        ordered = true,
                        number = block.startNumber + index,
                        checked = item.checked,
                        palette = palette,
                        icons = icons,
                        bodyStyle = bodyStyle,
                        mode = renderStyle.listMarkerMode
                    )
                    // The first block gets the same body style as the others, and depth rises by
                    // one for lists nested inside this item.
                    ChatMarkdownListItemContent(
                        item = item,
                        palette = palette,
                        icons = icons,
                        mentionTexts = mentionTexts,
                        atMembers = atMembers,
                        agentMentionReactions = agentMentionReactions,
                        agentAlwaysOnline = agentAlwaysOnline,
                        currentUser = currentUser,
                        baseStyle = bodyStyle,
                        headingStyle = bodyStyle,
                        onCopyText = onCopyText,
                        onOpenLink = onOpenLink,
                        onImageClick = onImageClick,
                        bodyStyle = renderStyle,
                        inlineVisualStyle = inlineVisualStyle,
                        contentModifier = Modifier.weight(1f),
                        treeState = summaryTreeState,
                        treePathPrefix = itemPath,
                        listDepth = summaryTreeListDepth + 1
                    )
                }
            } else {
                Row(verticalAlignment = Alignment.Top) {
                    // The marker decides between number, bullet and checkbox from ordered and
                    // checked.
                    ChatMarkdownListMarker(
                        ordered = block.ordered,
                        number = block.startNumber + index,
                        checked = item.checked,
                        palette = palette,
                        icons = icons,
                        bodyStyle = bodyStyle,
                        mode = renderStyle.listMarkerMode
                    )
                    ChatMarkdownListItemContent(
                        item = item,
                        palette = palette,
                        icons = icons,
                        mentionTexts = mentionTexts,
                        atMembers = atMembers,
                        agentMentionReactions = agentMentionReactions,
                        agentAlwaysOnline = agentAlwaysOnline,
                        currentUser = currentUser,
                        baseStyle = bodyStyle,
                        headingStyle = bodyStyle,
                        onCopyText = onCopyText,
                        onOpenLink = onOpenLink,
                        onImageClick = onImageClick,
                        bodyStyle = renderStyle,
                        inlineVisualStyle = inlineVisualStyle,
                        contentModifier = Modifier.weight(1f),
                        treeState = summaryTreeState,
                        treePathPrefix = itemPath,
                        listDepth = summaryTreeListDepth + 1
                    )
                }
            }
        }
    }
}

/**
 * Renders a chosen subset of an item's blocks in a column. The first rendered block gets
 * headingStyle and the rest baseStyle. Each block's top spacing comes from
 * chatMarkdownBlockTopSpacing against its neighbour in the full item.
 */
@Composable
internal fun ChatMarkdownListItemContent(
    item: ChatMarkdownListItem,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    baseStyle: TextStyle,
    headingStyle: TextStyle,
    onCopyText: ((String) -> Unit)?,
    onImageClick: ((file: String, imageID: String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    bodyStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    contentModifier: Modifier = Modifier,
    blockIndexes: List<Int> = item.blocks.indices.toList(),
    treeState: ChatMarkdownSummaryTreeState? = null,
    treePathPrefix: String = "",
    listDepth: Int = 0
) {
    Column(modifier = contentModifier) {
        if (blockIndexes.isEmpty()) {
            // Empty item still reserves one line of text height
            ChatMarkdownInlineText(
                inlines = listOf(ChatMarkdownInline(" ")),
                palette = palette,
                icons = icons,
                mentionTexts = mentionTexts,
                atMembers = atMembers,
                agentMentionReactions = agentMentionReactions,
                agentAlwaysOnline = agentAlwaysOnline,
                currentUser = currentUser,
                style = headingStyle,
                inlineVisualStyle = inlineVisualStyle,
            )
        }
        // index is the position within blockIndexes and only decides which style the block gets.
        // blockIndex selects the block, and its previous neighbour is taken from the full
        // item.blocks, so spacing stays the same when only a subset is rendered. For block 0,
        // getOrNull(-1) gives null.
        blockIndexes.forEachIndexed { index, blockIndex ->
            val itemBlock = item.blocks[blockIndex]
            // The path uses blockIndex rather than position, so a block keeps the same tree path
            // whether all blocks or only some are rendered.
            val blockPath = summaryTreeBlockPath(treePathPrefix, blockIndex)
            ChatMarkdownBlockView(
                block = itemBlock,
                palette = palette,
                icons = icons,
                mentionTexts = mentionTexts,
                atMembers = atMembers,
                agentMentionReactions = agentMentionReactions,
                agentAlwaysOnline = agentAlwaysOnline,
                currentUser = currentUser,
                onCopyText = onCopyText,
                onOpenLink = onOpenLink,
                onOpenImage = onImageClick,
                modifier = Modifier.padding(
                    top = chatMarkdownBlockTopSpacing(
                        previous = item.blocks.getOrNull(blockIndex - 1),
                        current = itemBlock,
                        blockSpacing = bodyStyle.blockSpacing,
                        horizontalRuleSpacing = bodyStyle.horizontalRuleSpacing,
                        collapseConsecutiveParagraphSpacing = bodyStyle.collapseConsecutiveParagraphSpacing,
                        mode = bodyStyle.blockSpacingMode
                    )
                ),
                bodyStyle = if (index == 0) {
                    // This is the first entry of blockIndexes and not necessarily block 0: with
                    // blockIndexes [2, 3], block 2 gets headingStyle.
                    headingStyle
                } else {
                    baseStyle
                },
                renderStyle = bodyStyle,
                inlineVisualStyle = inlineVisualStyle,
                summaryTreeState = treeState,
                summaryTreePath = blockPath,
                summaryTreeListDepth = listDepth
            )
        }
    }
}

/**
 * Total horizontal space a task marker takes: the slot width plus the gap that
 * ChatMarkdownTaskMarker draws after it.
 */
internal fun chatMarkdownTaskMarkerTotalWidth(
    presentation: ChatMarkdownListMarkerPresentation,
    bodyFontSize: Dp
): Dp {
    return chatMarkdownTaskMarkerSlotWidth(presentation, bodyFontSize) +
        ChatMarkdownStyle.taskCheckboxGap
}

/**
 * Maps a mode to marker width in em and two typography flags. Schedule ignores ordered (1.5em);
 * Document uses 2.0em ordered or 1.75em unordered; Builder and Favorite use 1.5em or 1.25em;
 * Session uses 1.25em and sets different flags for ordered and unordered.
 */
internal fun chatMarkdownListMarkerPresentation(
    mode: ChatMarkdownListMarkerMode,
    ordered: Boolean
): ChatMarkdownListMarkerPresentation {
    return if (mode == ChatMarkdownListMarkerMode.Schedule) {
        ChatMarkdownListMarkerPresentation(1.5f, true, true)
    } else if (mode == ChatMarkdownListMarkerMode.Document) {
        ChatMarkdownListMarkerPresentation(if (ordered) 2.0f else 1.75f, true, true)
    } else if (mode == ChatMarkdownListMarkerMode.Builder || mode == ChatMarkdownListMarkerMode.Favorite) {
        ChatMarkdownListMarkerPresentation(if (ordered) 1.5f else 1.25f, true, true)
    } else if (ordered) {
        ChatMarkdownListMarkerPresentation(1.25f, true, false)
    } else {
        ChatMarkdownListMarkerPresentation(1.25f, false, false)
    }
}

/**
 * Example: a 16dp font with a 1.5em presentation gives a 24dp marker.
 */
internal fun chatMarkdownListMarkerWidth(
    presentation: ChatMarkdownListMarkerPresentation,
    bodyFontSize: Dp
): Dp {
    return bodyFontSize * presentation.widthEm
}

/**
 * The when covers every mode with no else branch, so a new mode must be added here before the code
 * compiles.
 */
internal fun chatMarkdownListMarkerFontSize(
    mode: ChatMarkdownListMarkerMode,
    bodyFontSize: TextUnit
): TextUnit {
    return when (mode) {
        ChatMarkdownListMarkerMode.Builder -> ChatMarkdownStyle.bodyFontSize
        ChatMarkdownListMarkerMode.Document,
        ChatMarkdownListMarkerMode.Schedule,
        ChatMarkdownListMarkerMode.Favorite,
        ChatMarkdownListMarkerMode.Session -> bodyFontSize
    }
}

/**
 * Task slots share the list marker width, but never shrink below the checkbox.
 */
internal fun chatMarkdownTaskMarkerSlotWidth(
    presentation: ChatMarkdownListMarkerPresentation,
    bodyFontSize: Dp
): Dp {
    val markerWidth = chatMarkdownListMarkerWidth(presentation, bodyFontSize)
    // The slot is never narrower than the checkbox itself
    return if (markerWidth < ChatMarkdownStyle.taskCheckboxSize) ChatMarkdownStyle.taskCheckboxSize else markerWidth
}

/**
 * A negative total counts as zero, and a null or non-positive limit means no cap.
 */
internal fun chatMarkdownPreviewListItemCount(
    totalItemCount: Int,
    lineLimit: Int?
): Int {
    val safeCount = totalItemCount.coerceAtLeast(0)
    if (lineLimit == null || lineLimit <= 0) return safeCount
    // One item more than the line limit is shown in preview
    return minOf(safeCount.toLong(), lineLimit + 1L).toInt()
}

/**
 * Returns the fallback only for TextUnit.Unspecified; any specified size, including zero, is kept.
 */
private fun TextUnit.orElse(fallback: TextUnit): TextUnit {
    return if (this == TextUnit.Unspecified) fallback else this
}
