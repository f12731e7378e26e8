/*
 * Draws a markdown quote as a thin rounded bar beside its child blocks, and hands each child to
 * ChatMarkdownBlockView with colors and text style adjusted for quotes. The renderStyle's
 * quotePresentation picks the layout. Builder keeps the caller's body style and uses its own bar
 * width and paddings, with the bar running the full height. Session switches to smaller 14-size
 * typography and pulls the bar in vertically. The summary tree state passes through unchanged,
 * while its path gains one segment for each child.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.theme.CozeTokens

@Composable
fun ChatMarkdownQuoteView(
    block: ChatMarkdownQuote,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    onCopyText: ((String) -> Unit)?,
    onOpenImage: ((String, String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    bodyStyle: TextStyle,
    renderStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    summaryTreeState: ChatMarkdownSummaryTreeState? = null,
    summaryTreePath: String = "",
    summaryTreeListDepth: Int = 0
) {
    // The quote text takes the palette's muted color, and the bar takes quoteBar, as
    // chatMarkdownQuoteColors maps them.
    val colors = chatMarkdownQuoteColors(palette)
    // Both textColor and mutedTextColor are set to the quote text color, so child blocks show one
    // tone whichever of the two they read.
    val quotePalette = palette.copy(
        textColor = colors.text,
        mutedTextColor = colors.text
    )
    val isBuilderQuote = renderStyle.quotePresentation == ChatMarkdownQuotePresentation.Builder
    // Builder only recolors the caller's bodyStyle. Session ignores bodyStyle entirely and builds
    // from sm14 with the small font size and line height and zero letter spacing.
    val quoteBodyStyle = if (isBuilderQuote) {
        bodyStyle.copy(color = quotePalette.textColor)
    } else {
        CozeTokens.Typography.sm14.copy(
            color = quotePalette.textColor,
            fontSize = ChatMarkdownStyle.smallFontSize,
            letterSpacing = 0.sp,
            lineHeight = ChatMarkdownStyle.smallLineHeight,
            lineHeightStyle = ChatMarkdownStyle.lineHeightStyle
        )
    }
    val barWidth = if (isBuilderQuote) {
        ChatMarkdownStyle.builderQuoteBarWidth
    } else {
        ChatMarkdownStyle.sessionQuoteBarWidth
    }
    // Session insets the bar top and bottom so it is shorter than the quoted content, while
    // Builder lets it touch both edges.
    val barVerticalPadding = if (isBuilderQuote) {
        0.dp
    } else {
        ChatMarkdownStyle.quoteBarVerticalPadding
    }
    val contentStartPadding = if (isBuilderQuote) {
        ChatMarkdownStyle.builderQuoteContentStartPadding
    } else {
        ChatMarkdownStyle.quoteContentStartPadding
    }

    // The outer Box takes its height from the Column. The bar layer uses matchParentSize, so it
    // follows that height without changing it.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Quote bar spanning the height of the quoted content
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(vertical = barVerticalPadding),
            contentAlignment = Alignment.CenterStart
        ) {
            // The bar sits at the start edge because of CenterStart, and fillMaxHeight stretches
            // it over the inset parent.
            Box(
                modifier = Modifier
                    .width(barWidth)
                    .fillMaxHeight()
                    .background(
                        color = colors.bar,
                        shape = RoundedCornerShape(CozeTokens.Radius.radiusXs)
                    )
            )
        }
        // The start padding keeps the text clear of the bar. Session adds 1dp on top, and Builder
        // adds end padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = contentStartPadding,
                    top = if (isBuilderQuote) 0.dp else 1.dp,
                    end = if (isBuilderQuote) {
                        // The end inset applies to Builder quotes only.
                        ChatMarkdownStyle.builderQuoteContentEndPadding
                    } else {
                        0.dp
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start
        ) {
            // Each child key extends the prefix with its index, e.g. prefix "" and index 2 give
            // "/quote-block-2", so sibling blocks get distinct keys. summaryTreeListDepth is passed on unchanged.
            block.blocks.forEachIndexed { index, quoteBlock ->
                val quoteRenderStyle = renderStyle.copy(inheritedTextStyle = quoteBodyStyle)
                // Each child gets quoteBodyStyle as its bodyStyle and also as inheritedTextStyle
                // in renderStyle. A nested Builder quote therefore starts from this recolored
                // style.
                ChatMarkdownBlockView(
                    block = quoteBlock,
                    palette = quotePalette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    onCopyText = onCopyText,
                    onOpenImage = onOpenImage,
                    onOpenLink = onOpenLink,
                    bodyStyle = quoteBodyStyle,
                    renderStyle = quoteRenderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                    summaryTreeState = summaryTreeState,
                    summaryTreePath = "$summaryTreePath/quote-block-$index",
                    summaryTreeListDepth = summaryTreeListDepth
                )
            }
        }
    }
}

/**
 * This pure mapping builds the quote colors from the palette: text from mutedTextColor and bar
 * from quoteBar.
 */
fun chatMarkdownQuoteColors(palette: ChatMarkdownPalette): ChatMarkdownQuoteColors {
    return ChatMarkdownQuoteColors(
        text = palette.mutedTextColor,
        bar = palette.quoteBar
    )
}
