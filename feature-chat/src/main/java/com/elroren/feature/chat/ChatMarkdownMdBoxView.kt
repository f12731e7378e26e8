/*
 * Renders each custom markdown box kind as Compose UI by dispatching on the block's kind to one
 * private composable per layout. Each layout gets the box's sections, where a section is a list of
 * markdown blocks, plus the shared palette. Layouts that show rich content pass a slice of blocks
 * back to the caller's sectionContent lambda along with a padding modifier. Separator, reference
 * and metric layouts instead flatten blocks to plain text through semanticText. Helpers at the end
 * split timeline sections into title-and-body entries, parse metric text into a value and a label,
 * and pick a raised card color from the palette's text luminance.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ChatMarkdownMdBoxView(
    block: ChatMarkdownMdBoxBlock,
    palette: ChatMarkdownPalette,
    bodyStyle: TextStyle,
    sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit
) {
    // Only IntroSummary2, EndSeparator and ReferenceAnalyze use bodyStyle. MetricsOverview,
    // EndSeparator and ReferenceAnalyze never call sectionContent, so their content is reduced to
    // plain text.
    when (block.kind) {
        ChatMarkdownMdBoxKind.IntroSummary -> MdBoxIntroSummary(block, palette, sectionContent)
        ChatMarkdownMdBoxKind.IntroSummary2 -> MdBoxIntroSummary2(block, palette, bodyStyle, sectionContent)
        ChatMarkdownMdBoxKind.MetricsOverview -> MdBoxMetricsOverview(block, palette)
        ChatMarkdownMdBoxKind.ParallelPoints -> MdBoxParallelPoints(block, palette, sectionContent)
        ChatMarkdownMdBoxKind.VerticalTimeline -> MdBoxVerticalTimeline(block, palette, sectionContent)
        ChatMarkdownMdBoxKind.Highlight -> MdBoxHighlight(block, palette, sectionContent)
        ChatMarkdownMdBoxKind.EndSeparator -> MdBoxEndSeparator(block, palette, bodyStyle)
        ChatMarkdownMdBoxKind.ReferenceAnalyze -> MdBoxReferenceAnalyze(block, palette, bodyStyle)
    }
}

@Composable
private fun MdBoxIntroSummary(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit) {
    // Only the first section is rendered and any later sections are ignored. With no sections, the
    // bordered card is still drawn but stays empty.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = palette.inlineCodeBackground, border = BorderStroke(0.5.dp, palette.borderColor)) {
        block.sections.firstOrNull()?.let { sectionContent(it, Modifier.padding(20.dp)) }
    }
}

@Composable
private fun MdBoxIntroSummary2(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, style: TextStyle, sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit) {
    // The first block of the first section becomes a one-line plain-text title, and the remaining
    // blocks of that section form the body. With no sections, both are empty and only the two
    // rules are drawn.
    val first = block.sections.firstOrNull().orEmpty()
    val title = first.firstOrNull()?.semanticText().orEmpty()
    val remaining = first.drop(1)
    Column(Modifier.fillMaxWidth().padding(top = 20.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Only a top and a bottom hairline are drawn, with no side borders, so the box
                    // reads as a band between two rules.
                    drawLine(palette.borderColor, Offset.Zero, Offset(size.width, 0f), 1.dp.toPx())
                    drawLine(palette.borderColor, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
                },
            contentAlignment = Alignment.TopCenter
        ) {
            // The 32dp top padding leaves room under the title, which is pulled up across the top
            // rule.
            if (remaining.isNotEmpty()) sectionContent(remaining, Modifier.padding(top = 32.dp, bottom = 20.dp))
            // The title is emitted after the body so it stacks on top. Its -21dp offset lifts it
            // onto the top rule, and its background hides the rule behind the text, which makes
            // the title look set into a gap in the line.
            if (title.isNotBlank()) Text(title, Modifier.offset(y = (-21).dp).background(palette.codeBlockBackground).padding(10.dp), palette.textColor, fontWeight = FontWeight.Medium, maxLines = 1, style = style)
        }
    }
}

@Composable
private fun MdBoxParallelPoints(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        block.sections.forEachIndexed { index, section ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = if (index == 0) 0.dp else 8.dp),
                shape = RoundedCornerShape(12.dp),
                color = mdBoxRaisedBackground(palette),
                border = BorderStroke(0.5.dp, palette.borderColor),
                elevation = 4.dp
            ) {
                sectionContent(section, Modifier.padding(16.dp))
            }
        }
    }
}

@Composable
private fun MdBoxEndSeparator(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, style: TextStyle) {
    // All blocks of all sections are joined with single spaces into one caption.
    val text = block.sections.flatten().joinToString(" ", transform = ChatMarkdownBlock::semanticText)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both rules have weight 1f, so they take equal shares of the leftover width and the
        // caption stays centered.
        Box(Modifier.weight(1f).height(1.dp).background(palette.borderColor))
        Text(text, Modifier.padding(horizontal = 8.dp), palette.mutedTextColor, fontStyle = FontStyle.Italic, fontWeight = FontWeight.SemiBold, style = style)
        Box(Modifier.weight(1f).height(1.dp).background(palette.borderColor))
    }
}

@Composable
private fun MdBoxReferenceAnalyze(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, style: TextStyle) {
    val text = block.sections.flatten().joinToString(" ", transform = ChatMarkdownBlock::semanticText)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A filled 16dp circle serves as the marker before the text.
        Box(Modifier.size(16.dp).background(palette.borderColor, CircleShape))
        Text(text, Modifier.padding(start = 8.dp), palette.mutedTextColor, style = style)
    }
}

@Composable
private fun MdBoxVerticalTimeline(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit) {
    // Each section is split into entries, and the entries from all sections are merged into one
    // flat list.
    val entries = block.sections.flatMap(::splitTimelineSection)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The connecting line is drawn only when there are at least two entries. It runs
                // at x = 10dp from 12dp below the top to 12dp above the bottom. Each dot starts
                // 6dp in and is 9dp wide, so its center sits at 10.5dp, on the line.
                if (entries.size > 1) {
                    drawLine(
                        palette.borderColor,
                        Offset(10.dp.toPx(), 12.dp.toPx()),
                        Offset(10.dp.toPx(), size.height - 12.dp.toPx()),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            }
    ) {
        entries.forEachIndexed { index, section ->
            val title = section.firstOrNull()?.semanticText().orEmpty()
            // An entry with a single block shows only its title. The body goes through
            // sectionContent after a 12dp spacer.
            val body = section.drop(1)
            Row(Modifier.fillMaxWidth().padding(top = if (index == 0) 0.dp else 16.dp), verticalAlignment = Alignment.Top) {
                Box(Modifier.padding(start = 6.dp, top = 8.dp).size(9.dp).background(palette.mutedTextColor, CircleShape))
                Column(Modifier.weight(1f).padding(start = 17.dp)) {
                    Text(title, color = palette.textColor, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    if (body.isNotEmpty()) {
                        Spacer(Modifier.height(12.dp))
                        sectionContent(body, Modifier)
                    }
                }
            }
        }
    }
}

@Composable
private fun MdBoxMetricsOverview(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette) {
    // When the box has exactly one section holding exactly one block, and that block is a list,
    // each list item becomes one metric. In every other case, including a list with no items, each
    // section becomes one metric.
    val metrics = block.sections.singleOrNull()?.singleOrNull()?.let { it as? ChatMarkdownList }?.items?.map { it.blocks }
        .orEmpty()
        .ifEmpty { block.sections }
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = mdBoxRaisedBackground(palette), border = BorderStroke(0.5.dp, palette.borderColor), elevation = 4.dp) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
            metrics.forEachIndexed { index, section ->
                if (index > 0) Spacer(Modifier.width(8.dp))
                val metric = section.toMdBoxMetric()
                // Metrics share the row width equally through weight 1f, with 8dp spacers between
                // them.
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(metric.value, color = palette.textColor, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    Text(metric.label, color = palette.mutedTextColor, fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
private fun MdBoxHighlight(block: ChatMarkdownMdBoxBlock, palette: ChatMarkdownPalette, sectionContent: @Composable (List<ChatMarkdownBlock>, Modifier) -> Unit) {
    // The fill and border are the link color at 8% and 24% alpha.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = palette.linkColor.copy(alpha = 0.08f), border = BorderStroke(0.5.dp, palette.linkColor.copy(alpha = 0.24f))) {
        block.sections.firstOrNull()?.let { sectionContent(it, Modifier.padding(16.dp)) }
    }
}

// Splits the joined text at a full-width colon, or else at the first space.
private fun List<ChatMarkdownBlock>.toMdBoxMetric(): MdBoxMetric {
    val text = joinToString(" ", transform = ChatMarkdownBlock::semanticText).trim()
    // Only the full-width colon is checked; an ASCII colon falls through to the space split.
    val colon = text.indexOf('：')
    // The colon must be neither the first nor the last character. Text after it is the value and
    // text before it is the label, so "Users：1200" gives value "1200" and label "Users". Otherwise
    // "98% accuracy" gives value "98%" and label "accuracy", and text with no space becomes the
    // whole value with an empty label.
    return if (colon > 0 && colon < text.lastIndex) MdBoxMetric(text.substring(colon + 1).trim(), text.substring(0, colon).trim())
    else MdBoxMetric(text.substringBefore(' '), text.substringAfter(' ', ""))
}

// A paragraph directly followed by a list forms one entry; any other block stands alone.
private fun splitTimelineSection(section: List<ChatMarkdownBlock>): List<List<ChatMarkdownBlock>> {
    val entries = mutableListOf<List<ChatMarkdownBlock>>()
    var index = 0
    while (index < section.size) {
        val paragraph = section[index]
        val nested = section.getOrNull(index + 1)
        // A trailing paragraph, a list with no paragraph before it, and a second list in a row
        // each become their own entry.
        if (paragraph is ChatMarkdownParagraph && nested is ChatMarkdownList) {
            entries.add(listOf(paragraph, nested))
            // Advancing by two skips the list that was just paired with the paragraph.
            index += 2
        } else {
            entries.add(listOf(paragraph))
            index += 1
        }
    }
    return entries
}

private fun mdBoxRaisedBackground(palette: ChatMarkdownPalette): Color {
    // Light text, meaning luminance above 0.5, is taken as a dark theme, so cards get dark gray;
    // otherwise they are white.
    val isDark = palette.textColor.luminance() > 0.5f
    return if (isDark) Color(0xFF262626) else Color.White
}
