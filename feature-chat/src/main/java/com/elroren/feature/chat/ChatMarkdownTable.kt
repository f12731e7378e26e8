/*
 * Renders a parsed markdown table as a bordered card: a title bar with an optional copy button,
 * then the header row and body rows inside a horizontal scroller. Each column's width comes from
 * the widest single line of text in that column, plus padding, and is raised to a minimum.
 * chatMarkdownTableLayout then widens the columns to a minimum total and caps the visible viewport
 * at the available width. When the content is wider than the viewport, the cells scroll sideways
 * under a fixed title bar and disableCozePageBackGesture is applied. Copying gives tab-separated
 * cell text or rich clipboard data, depending on which callback is present.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder

/**
 * The header fixes the column count, and every row is read against it. When copying, measuring and
 * drawing, a shorter row leaves its trailing columns empty and a longer row's extra cells are
 * ignored.
 */
internal data class ChatMarkdownTable(
    val header: List<ChatMarkdownTableCell>,
    val rows: List<List<ChatMarkdownTableCell>>,
) : ChatMarkdownBlock {
    val columnCount: Int
        get() = header.size

    // 复制时需要把单元格文本按原顺序重新拼出来。
    fun clipboardText(): String =
        listOf(header).plus(rows)
            .joinToString("\n") { row ->
                (0 until columnCount).joinToString("\t") { column ->
                    row.getOrNull(column)?.plainText.orEmpty()
                }
            }
}

/**
 * Transparent uses the table palette's border colour for both the outer border and the header
 * divider, on a clear background. ReleaseFileViewer uses the three release colours passed in,
 * which ChatMarkdownTableView reads from the theme.
 */
internal fun chatMarkdownTablePresentation(
    headerPresentation: ChatMarkdownTableHeaderPresentation,
    tablePalette: ChatMarkdownPalette,
    releaseBorderColor: Color,
    releaseHeaderBackgroundColor: Color,
    releaseHeaderDividerColor: Color,
): ChatMarkdownTablePresentation = when (headerPresentation) {
    ChatMarkdownTableHeaderPresentation.Transparent -> ChatMarkdownTablePresentation(
        borderColor = tablePalette.borderColor,
        header = ChatMarkdownTableHeaderStyle(
            backgroundColor = Color.Transparent,
            dividerColor = tablePalette.borderColor,
        ),
    )

    ChatMarkdownTableHeaderPresentation.ReleaseFileViewer -> ChatMarkdownTablePresentation(
        borderColor = releaseBorderColor,
        header = ChatMarkdownTableHeaderStyle(
            backgroundColor = releaseHeaderBackgroundColor,
            dividerColor = releaseHeaderDividerColor,
        ),
    )
}

/**
 * Starts from the sm14 token and overrides only font size, line height and line height style.
 * ChatMarkdownTableView uses the same style both to measure column widths and to draw cells, so
 * widths and drawn text stay in step.
 */
internal fun chatMarkdownTableTextStyle(
    fontSize: TextUnit = ChatMarkdownStyle.smallFontSize,
    lineHeight: TextUnit = ChatMarkdownStyle.smallLineHeight,
): TextStyle {
    return CozeTokens.Typography.sm14.copy(
        fontSize = fontSize,
        lineHeight = lineHeight,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
}

/**
 * Plain text is preferred when both callbacks exist. The text or rich data is built when the
 * action is created, on every composition, not when the button is tapped. A null result means the
 * title bar shows no copy button.
 */
internal fun ChatMarkdownTable.tableCopyAction(
    copyRichText: ((ChatRichClipboardData) -> Unit)?,
    copyPlainText: ((String) -> Unit)?,
): (() -> Unit)? = when {
    // With header [A, B] and one row [x], the copied text is "A\tB\nx\t". The row's missing second
    // cell becomes an empty string after its tab.
    copyPlainText != null -> clipboardText().let { text -> { copyPlainText(text) } }

    copyRichText != null -> richClipboardData().let { data -> { copyRichText(data) } }

    else -> null
}

/**
 * Measuring happens outside BoxWithConstraints and is remembered, so a change in available width
 * reruns only the cheap layout step, not text measurement.
 */
@Composable
internal fun ChatMarkdownTableView(
    table: ChatMarkdownTable,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    onCopyText: ((String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    columnMinWidth: Dp,
    presentation: ChatMarkdownTableHeaderPresentation = ChatMarkdownTableHeaderPresentation.Transparent,
    fontSize: TextUnit = ChatMarkdownStyle.smallFontSize,
    lineHeight: TextUnit = ChatMarkdownStyle.smallLineHeight,
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val tableTextStyle = chatMarkdownTableTextStyle(fontSize = fontSize, lineHeight = lineHeight)
    val colorScheme = CozeTheme.colorScheme
    // Text, muted text and border colours are replaced from the theme, whatever the caller's
    // palette holds. The other palette fields pass through unchanged.
    val tablePalette = palette.copy(
        textColor = colorScheme.text1,
        mutedTextColor = colorScheme.text3,
        borderColor = colorScheme.alphaBlack90,
    )
    val tablePresentation = chatMarkdownTablePresentation(
        headerPresentation = presentation,
        tablePalette = tablePalette,
        releaseBorderColor = colorScheme.border2,
        releaseHeaderBackgroundColor = colorScheme.flaxYellow,
        releaseHeaderDividerColor = colorScheme.baseBorder,
    )
    // Rich copy comes from the composition local and plain copy from onCopyText. When both are
    // present, tableCopyAction uses onCopyText.
    val copyRichText = LocalChatRichTextClipboard.current
    // Widths are measured again only when the table, measurer, density, text style or minimum
    // column width changes.
    val naturalWidths = remember(table, textMeasurer, density, tableTextStyle, columnMinWidth) {
        table.naturalColumnWidths(
            textMeasurer = textMeasurer,
            density = density,
            textStyle = tableTextStyle,
            columnMinWidth = columnMinWidth,
        )
    }

    // maxWidth is the width the parent offers. Under an unbounded horizontal parent it is
    // Dp.Infinity, which the layout treats as room for the whole content.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val layout = chatMarkdownTableLayout(
            naturalColumnWidths = naturalWidths,
            availableWidth = maxWidth,
        )

        // The card is only as wide as the viewport, so a narrow table does not stretch to the full
        // row width.
        Surface(
            modifier = Modifier
                .width(layout.viewportWidth)
                .then(
                    if (chatMarkdownTableHasHorizontalOverflow(layout)) {
                        // Applied only when the columns are wider than the viewport.
                        Modifier.disableCozePageBackGesture(true)
                    } else {
                        Modifier
                    }
                ),
            shape = RoundedCornerShape(ChatMarkdownStyle.tableCornerRadius),
            color = Color.Transparent,
            border = BorderStroke(width = 1.dp, color = tablePresentation.borderColor),
        ) {
            // The title bar is outside the scrolling column, so it always spans the viewport and
            // keeps the copy button in view while the cells scroll.
            Column {
                ChatMarkdownTableHeader(
                    palette = tablePalette,
                    style = tablePresentation.header,
                    onCopy = table.tableCopyAction(
                        copyRichText = copyRichText,
                        copyPlainText = onCopyText,
                    ),
                )
                // Setting the scrolled content to contentWidth makes every row exactly as wide as
                // the summed column widths. There is room to scroll only when that width exceeds
                // the viewport.
                Column(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .width(layout.contentWidth),
                ) {
                    // drawTop is false for the header cells because the title bar already draws a
                    // divider along its bottom edge.
                    ChatMarkdownTableRow(
                        cells = table.header,
                        columnWidths = layout.columnWidths,
                        drawTop = false,
                        palette = tablePalette,
                        icons = icons,
                        mentionTexts = mentionTexts,
                        atMembers = atMembers,
                        agentMentionReactions = agentMentionReactions,
                        agentAlwaysOnline = agentAlwaysOnline,
                        currentUser = currentUser,
                        tableTextStyle = tableTextStyle,
                        onOpenLink = onOpenLink,
                        inlineVisualStyle = inlineVisualStyle,
                    )
                    // Each body row draws its own top line, which separates it from the row above.
                    table.rows.forEach { row ->
                        ChatMarkdownTableRow(
                            cells = row,
                            columnWidths = layout.columnWidths,
                            drawTop = true,
                            palette = tablePalette,
                            icons = icons,
                            mentionTexts = mentionTexts,
                            atMembers = atMembers,
                            agentMentionReactions = agentMentionReactions,
                            agentAlwaysOnline = agentAlwaysOnline,
                            currentUser = currentUser,
                            tableTextStyle = tableTextStyle,
                            onOpenLink = onOpenLink,
                            inlineVisualStyle = inlineVisualStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The label takes the remaining width through weight, which pushes the copy button to the end. The
 * divider is drawn before the padding is applied, so it spans the full row width at the bottom
 * edge.
 */
@Composable
private fun ChatMarkdownTableHeader(
    palette: ChatMarkdownPalette,
    style: ChatMarkdownTableHeaderStyle,
    onCopy: (() -> Unit)?,
) {
    val reporter = rememberChatMessageVisualLineReporter()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(style.backgroundColor)
            .drawBehind {
                val strokeWidth = 1.dp.toPx()
                drawLine(
                    color = style.dividerColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = strokeWidth,
                )
            }
            .padding(
                start = CozeTokens.Spacing.s4,
                top = ChatMarkdownStyle.tableHeaderVerticalPadding,
                end = 6.dp,
                bottom = ChatMarkdownStyle.tableHeaderVerticalPadding,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "表格",
            modifier = Modifier
                .weight(1f)
                .then(reporter.modifier),
            color = palette.textColor,
            style = CozeTokens.Typography.sm14.copy(
                fontSize = ChatMarkdownStyle.smallFontSize,
                fontWeight = CozeTokens.Weight.medium,
                lineHeight = ChatMarkdownStyle.smallLineHeight,
                lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            ),
            onTextLayout = reporter::onTextLayout,
        )
        // With neither clipboard callback there is no button, and the label fills the row.
        if (onCopy != null) {
            Box(
                modifier = Modifier
                    .size(ChatMarkdownStyle.tableCopyButtonSize)
                    .semantics {
                        role = Role.Button
                        contentDescription = "复制表格"
                    }
                    .clickable(onClick = onCopy),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.copy,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = palette.mutedTextColor,
                )
            }
        }
    }
}

/**
 * Row height is the largest minimum intrinsic height of its cells. fillMaxHeight then gives every
 * cell that height, so the border lines run the full height of the row.
 */
@Composable
private fun ChatMarkdownTableRow(
    cells: List<ChatMarkdownTableCell>,
    columnWidths: List<Dp>,
    drawTop: Boolean,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    tableTextStyle: TextStyle,
    onOpenLink: ((String) -> Unit)?,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
    ) {
        // One cell is drawn per column width. Missing cells render empty and extra cells are
        // dropped.
        columnWidths.forEachIndexed { index, columnWidth ->
            val cell = cells.getOrNull(index)
            // Borders are drawn on the unpadded modifier so they sit on the cell edges. The first
            // column skips its left line because the card's own border covers the outer edge.
            // Every cell is at least 40dp tall, even when its text is shorter.
            val cellModifier = Modifier
                .width(columnWidth)
                .fillMaxHeight()
                .defaultMinSize(minHeight = 40.dp)
                .tableCellBorders(
                    drawLeft = index > 0,
                    drawTop = drawTop,
                    borderColor = palette.borderColor,
                )
            // A missing cell still takes its column width and minimum height, and falls back to
            // CenterStart.
            Box(
                modifier = cellModifier
                    .padding(
                        horizontal = ChatMarkdownStyle.tableCellHorizontalPadding,
                        vertical = ChatMarkdownStyle.tableCellVerticalPadding,
                    ),
                contentAlignment = cell?.alignment?.contentAlignment() ?: Alignment.CenterStart,
            ) {
                // Cells are passed maxLines = 1, and column widths come from single lines measured
                // without wrapping, so a cell's longest line fits its column. The text fills the
                // cell width, so textAlign, not the Box alignment, decides its horizontal
                // position.
                if (cell != null) ChatMarkdownInlineText(
                    inlines = cell.inlines,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1,
                    style = tableTextStyle.copy(
                        color = palette.textColor,
                        textAlign = cell.alignment.textAlign(),
                    ),
                    inlineVisualStyle = inlineVisualStyle,
                    onOpenLink = onOpenLink,
                )
            }
        }
    }
}

/**
 * The comparison is strictly greater: a table exactly as wide as its viewport neither scrolls nor
 * applies disableCozePageBackGesture.
 */
internal fun chatMarkdownTableHasHorizontalOverflow(layout: ChatMarkdownTableLayout): Boolean {
    return layout.contentWidth > layout.viewportWidth
}

/**
 * Adds the cell's horizontal padding on both sides plus 1dp, then raises the result to the
 * minimum. With padding p, 50dp of text gives 50dp + 2p + 1dp, unless minWidth is larger.
 */
internal fun chatMarkdownTableColumnWidth(
    contentWidth: Dp,
    minWidth: Dp = ChatMarkdownStyle.tableColumnMinWidth,
): Dp {
    val cellWidth = contentWidth +
            ChatMarkdownStyle.tableCellHorizontalPadding * 2 +
            1.dp
    return cellWidth.coerceAtLeast(minWidth)
}

// Each column is as wide as the widest single line of its cells across the header and all rows.
private fun ChatMarkdownTable.naturalColumnWidths(
    textMeasurer: TextMeasurer,
    density: Density,
    textStyle: TextStyle,
    columnMinWidth: Dp,
): List<Dp> {
    // The header counts like any other row. Each cell's plain text is split at line breaks, and
    // each line is measured in pixels without wrapping. A column of empty cells measures 0 and
    // ends at the minimum width. An empty header gives an empty list.
    val allRows = listOf(header) + rows
    return List(columnCount) { index ->
        val maxTextWidth = allRows
            .map { row -> row.getOrNull(index)?.plainText.orEmpty() }
            .flatMap { text -> text.lineSequence() }
            .maxOfOrNull { line ->
                textMeasurer.measure(
                    text = AnnotatedString(line),
                    style = textStyle,
                    softWrap = false,
                    maxLines = 1,
                ).size.width
            }
            ?: 0
        // Pixels are converted back to dp with the same density used for drawing.
        chatMarkdownTableColumnWidth(
            contentWidth = with(density) { maxTextWidth.toDp() },
            minWidth = columnMinWidth,
        )
    }
}

// Any width added to reach the minimum header width is spread evenly over the columns.
internal fun chatMarkdownTableLayout(
    naturalColumnWidths: List<Dp>,
    availableWidth: Dp,
): ChatMarkdownTableLayout {
    val naturalTotal = naturalColumnWidths.fold(0.dp) { acc, width -> acc + width }
    // The content is never narrower than tableHeaderMinWidth, even for one narrow column.
    val contentWidth = naturalTotal.coerceAtLeast(ChatMarkdownStyle.tableHeaderMinWidth)
    // With unbounded width the whole content is visible. Otherwise the viewport is capped, and the
    // overflow is reached by scrolling.
    val viewportWidth = if (availableWidth == Dp.Infinity) {
        contentWidth
    } else {
        contentWidth.coerceAtMost(availableWidth)
    }

    // With no columns the extra width is not divided, so there is no division by a zero column
    // count.
    val expandedColumnWidths = if (naturalColumnWidths.isEmpty()) {
        naturalColumnWidths
    } else {
        // For natural widths [60dp, 80dp] and a 200dp header minimum, content is 200dp and each
        // column gains 30dp, giving [90dp, 110dp]. With 150dp available, the viewport is 150dp and
        // the body scrolls.
        val extraPerColumn = (contentWidth - naturalTotal) / naturalColumnWidths.size
        naturalColumnWidths.map { it + extraPerColumn }
    }

    return ChatMarkdownTableLayout(
        viewportWidth = viewportWidth,
        contentWidth = contentWidth,
        columnWidths = expandedColumnWidths,
    )
}

/**
 * Only the left and top edges are drawn. Right and bottom edges come from the next cell, the next
 * row or the card border. Stroke width is 1dp, converted to pixels at draw time.
 */
private fun Modifier.tableCellBorders(
    drawLeft: Boolean,
    drawTop: Boolean,
    borderColor: Color,
): Modifier {
    return drawBehind {
        val strokeWidth = 1.dp.toPx()
        if (drawLeft) {
            drawLine(
                color = borderColor,
                start = Offset(0f, 0f),
                end = Offset(0f, size.height),
                strokeWidth = strokeWidth,
            )
        }
        if (drawTop) {
            drawLine(
                color = borderColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = strokeWidth,
            )
        }
    }
}

/**
 * Both mappings are applied to each cell: this one aligns the cell's content in its Box, and
 * textAlign positions the text within its full-width layout.
 */
private fun ChatMarkdownTableAlignment.contentAlignment(): Alignment = when (this) {
    ChatMarkdownTableAlignment.Start -> Alignment.CenterStart
    ChatMarkdownTableAlignment.Center -> Alignment.Center
    ChatMarkdownTableAlignment.End -> Alignment.CenterEnd
}

private fun ChatMarkdownTableAlignment.textAlign(): TextAlign = when (this) {
    ChatMarkdownTableAlignment.Start -> TextAlign.Start
    ChatMarkdownTableAlignment.Center -> TextAlign.Center
    ChatMarkdownTableAlignment.End -> TextAlign.End
}
