/*
 * Flattens parsed chat markdown into one plain string for a selectable text view, recording which
 * character ranges selection should skip, which copying should drop, which are gutters kept only
 * for layout, which must keep their whitespace, and which get heading or code styling. Callers
 * chain appendBlocks or appendRichText and then call build; every append writes into the shared
 * text buffer and records ranges as offsets into it. Quotes are built by a fresh nested builder
 * whose finished model is copied in line by line behind a gutter prefix, so each of its ranges is
 * shifted by the gutter characters inserted before it.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.domain.conversation.ChatMessageMember

/**
 * State only grows: build reads it without clearing, so appending after build and building again
 * yields the earlier content plus the new.
 */
internal class ChatTextSelectionModelBuilder(
    mentionTexts: List<String>,
    private val atMembers: List<ChatMessageMember>,
    private val currentUserId: String,
    private val currentUserName: String,
) {
    /**
     * Every recorded range is an offset into this buffer; they stay valid because text is only
     * ever appended, never edited earlier on.
     */
    private val text = StringBuilder()
    /**
     * Ranges arrive out of order once quote content is merged in after its surrounding text, so
     * build sorts each of these lists by start.
     */
    private val excludedRanges = mutableListOf<TextRange>()
    private val copyExcludedRanges = mutableListOf<TextRange>()
    private val layoutOnlyExcludedRanges = mutableListOf<TextRange>()
    private val preservedWhitespaceRanges = mutableListOf<TextRange>()
    private val spanStyleRanges = mutableListOf<ChatTextSelectionSpanStyleRange>()
    private val paragraphStyleRanges = mutableListOf<ChatTextSelectionParagraphStyleRange>()
    /**
     * Blank entries are dropped because an empty search string matches at every index without
     * advancing searchStart, which would loop forever; longer texts are searched first.
     */
    private val mentionTexts = mentionTexts
        .filter { it.isNotBlank() }
        .distinct()
        .sortedByDescending { it.length }

    fun appendRichText(inlines: List<ChatMarkdownInline>): ChatTextSelectionModelBuilder = apply {
        appendInlines(inlines)
    }

    fun appendBlocks(blocks: List<ChatMarkdownBlock>): ChatTextSelectionModelBuilder = apply {
        // Blocks are joined by one newline, so a block that appends nothing, such as a horizontal
        // rule, still leaves an empty line between its neighbours.
        blocks.forEachIndexed { index, block ->
            if (index > 0) text.append('\n')
            appendBlock(block)
        }
    }

    fun build(): ChatTextSelectionModel {
        val plainText = text.toString()
        val annotatedText = AnnotatedString.Builder().also { builder ->
            builder.append(plainText)
            // Offsets were recorded against this same plain text, so styles apply unchanged; span
            // styles are added before paragraph styles.
            spanStyleRanges.forEach { rangeStyle ->
                builder.addStyle(rangeStyle.style, rangeStyle.range.start, rangeStyle.range.end)
            }
            paragraphStyleRanges.forEach { rangeStyle ->
                builder.addStyle(rangeStyle.style, rangeStyle.range.start, rangeStyle.range.end)
            }
        }.toAnnotatedString()
        return ChatTextSelectionModel(
            text = plainText,
            annotatedText = annotatedText,
            excludedRanges = excludedRanges.sortedBy { it.start },
            copyExcludedRanges = copyExcludedRanges.sortedBy { it.start },
            layoutOnlyExcludedRanges = layoutOnlyExcludedRanges.sortedBy { it.start },
            preservedWhitespaceRanges = preservedWhitespaceRanges.sortedBy { it.start },
        )
    }

    private fun appendBlock(block: ChatMarkdownBlock) {
        when (block) {
            is ChatMarkdownParagraph -> appendInlines(block.inlines)
            is ChatMarkdownHeading -> appendHeading(block)
            is ChatMarkdownCodeBlock -> appendCodeBlock(block)
            is ChatMarkdownMathBlock -> text.append(block.expression)
            is ChatMarkdownMdBoxBlock -> appendBlocks(block.sections.flatten())
            is ChatMarkdownTable -> appendTable(block)
            is ChatMarkdownQuote -> appendQuote(block)
            is ChatMarkdownList -> appendList(block)
            ChatMarkdownHorizontalRule -> Unit
        }
    }

    private fun appendHeading(block: ChatMarkdownHeading) {
        val start = text.length
        appendInlines(block.inlines)
        val end = text.length
        // An empty heading records no style ranges, so no zero-length span or paragraph style is
        // added.
        if (end > start) {
            addHeadingTextMetrics(block.level, TextRange(start, end))
        }
    }

    private fun appendQuote(block: ChatMarkdownQuote) {
        // The nested builder shares the mention and member settings so references resolve the same
        // way inside the quote.
        appendModelWithLineGutter(
            model = ChatTextSelectionModelBuilder(mentionTexts, atMembers, currentUserId, currentUserName)
                .appendBlocks(block.blocks)
                .build(),
            gutter = "  ",
        )
    }

    private fun appendList(list: ChatMarkdownList, indent: String = "") {
        list.items.forEachIndexed { index, item ->
            if (index > 0) text.append('\n')
            val itemStart = text.length
            // Each item opens with a two-space gutter that selection and copying skip, then the
            // nesting indent and the marker.
            appendLayoutOnlyGutter("  ")
            text.append(indent)
            // Ordered markers count from startNumber: with startNumber 3 the item at index 1 shows
            // "4.".
            text.append(if (list.ordered) "${list.startNumber + index}." else "•")
            item.blocks.forEachIndexed { blockIndex, block ->
                if (blockIndex == 0 && block !is ChatMarkdownList) {
                    text.append(' ')
                } else {
                    text.append('\n')
                }
                when (block) {
                    is ChatMarkdownList -> appendList(block, indent = "$indent  ")
                    else -> appendBlock(block)
                }
            }
            val itemEnd = text.length
            if (itemEnd > itemStart) {
                // The whole item, gutter and indent included, keeps its whitespace.
                preservedWhitespaceRanges += TextRange(itemStart, itemEnd)
            }
        }
    }

    /**
     * The header row comes first; rows are separated by newlines and cells by tabs.
     */
    private fun appendTable(table: ChatMarkdownTable) {
        (listOf(table.header) + table.rows).forEachIndexed { rowIndex, row ->
            if (rowIndex > 0) text.append('\n')
            row.forEachIndexed { cellIndex, cell ->
                if (cellIndex > 0) text.append('\t')
                appendInlines(cell.inlines)
            }
        }
    }

    private fun appendInlines(inlines: List<ChatMarkdownInline>) {
        inlines.forEach { inline ->
            if (inline.style.imageUrl != null) return@forEach
            val start = text.length
            val displayText = inline.resolvedAtReferenceText(
                atMembers = atMembers,
                currentUserId = currentUserId,
                currentUserName = currentUserName,
            )
            text.append(displayText)
            val end = text.length
            // For inlines that pass this check the whole displayed text is excluded from
            // selection, and from copying only when the second check also holds.
            if (inline.isInteractiveSelectionNode()) {
                TextRange(start, end).also { range ->
                    excludedRanges += range
                    if (inline.isCopyExcludedSelectionNode()) {
                        copyExcludedRanges += range
                    }
                }
            } else {
                // Otherwise each known mention text found in the displayed text is excluded from
                // both selection and copying.
                mentionTexts.forEach { mentionText ->
                    var searchStart = 0
                    while (true) {
                        val localIndex = displayText.indexOf(mentionText, startIndex = searchStart)
                        if (localIndex < 0) break
                        TextRange(start + localIndex, start + localIndex + mentionText.length).also { range ->
                            excludedRanges += range
                            copyExcludedRanges += range
                        }
                        // Resuming after the match keeps one mention text's hits from overlapping,
                        // though a shorter text found inside a longer one still records its own
                        // range.
                        searchStart = localIndex + mentionText.length
                    }
                }
            }
        }
    }

    private fun appendCodeBlock(block: ChatMarkdownCodeBlock) {
        val start = text.length
        text.append(block.code)
        // An empty code block records no whitespace or style ranges.
        if (text.length > start) {
            val range = TextRange(start, text.length)
            preservedWhitespaceRanges += range
            addCodeBlockTextMetrics(range)
        }
    }

    private fun appendModelWithLineGutter(
        model: ChatTextSelectionModel,
        gutter: String,
    ) {
        // An empty nested model adds nothing, not even a gutter.
        if (model.text.isEmpty()) return
        val start = text.length
        // Offsets in the nested text where each line begins; the first line starts at 0.
        val originNewlineOffsets = mutableListOf(0)
        appendLayoutOnlyGutter(gutter)
        model.text.forEachIndexed { index, char ->
            text.append(char)
            // A trailing newline gets no gutter after it, so no gutter dangles with no line behind
            // it.
            if (char == '\n' && index + 1 < model.text.length) {
                originNewlineOffsets += index + 1
                appendLayoutOnlyGutter(gutter)
            }
        }
        excludedRanges += model.excludedRanges.map { it.mapWithQuoteGutter(start, originNewlineOffsets, gutter) }
        copyExcludedRanges += model.copyExcludedRanges.map { it.mapWithQuoteGutter(start, originNewlineOffsets, gutter) }
        layoutOnlyExcludedRanges += model.layoutOnlyExcludedRanges.map {
            it.mapWithQuoteGutter(start, originNewlineOffsets, gutter)
        }
        spanStyleRanges += model.annotatedText.spanStyles.map { rangeStyle ->
            ChatTextSelectionSpanStyleRange(
                style = rangeStyle.item,
                range = TextRange(
                    start = start + rangeStyle.start + rangeStyle.start.insertedBeforeStart(
                        originNewlineOffsets = originNewlineOffsets,
                        gutter = gutter,
                    ),
                    end = start + rangeStyle.end + rangeStyle.end.insertedBeforeEnd(
                        originNewlineOffsets = originNewlineOffsets,
                        gutter = gutter,
                    ),
                ),
            )
        }
        paragraphStyleRanges += model.annotatedText.paragraphStyles.map { rangeStyle ->
            ChatTextSelectionParagraphStyleRange(
                style = rangeStyle.item,
                range = TextRange(
                    start = start + rangeStyle.start + rangeStyle.start.insertedBeforeStart(
                        originNewlineOffsets = originNewlineOffsets,
                        gutter = gutter,
                    ),
                    end = start + rangeStyle.end + rangeStyle.end.insertedBeforeEnd(
                        originNewlineOffsets = originNewlineOffsets,
                        gutter = gutter,
                    ),
                ),
            )
        }
        // A range starting at a line start also covers that line's gutter.
        preservedWhitespaceRanges += model.preservedWhitespaceRanges.map { range ->
            TextRange(
                start = start + range.start + range.start.insertedBeforeStart(
                    originNewlineOffsets = originNewlineOffsets,
                    gutter = gutter,
                ) - if (range.start in originNewlineOffsets) gutter.length else 0,
                end = start + range.end + range.end.insertedBeforeEnd(
                    originNewlineOffsets = originNewlineOffsets,
                    gutter = gutter,
                ),
            )
        }
    }

    /**
     * Counts line starts at or before the position, so a range starting exactly at a line start
     * lands after that line's gutter.
     */
    private fun Int.insertedBeforeStart(
        originNewlineOffsets: List<Int>,
        gutter: String,
    ): Int = originNewlineOffsets.count { it <= this } * gutter.length

    /**
     * Counts only line starts strictly before the position, so a range ending exactly at a line
     * start stops before the next gutter.
     */
    private fun Int.insertedBeforeEnd(
        originNewlineOffsets: List<Int>,
        gutter: String,
    ): Int = originNewlineOffsets.count { it < this } * gutter.length

    /**
     * With nested text "ab\ncd", gutter "  " and start 10, the offsets are [0, 3] and the output
     * is "  ab\n  cd" at 10 to 19; range (3, 5) maps to 10+3+4 = 17 and 10+5+4 = 19, exactly "cd".
     */
    private fun TextRange.mapWithQuoteGutter(
        start: Int,
        originNewlineOffsets: List<Int>,
        gutter: String,
    ): TextRange = TextRange(
        start = start + this.start + this.start.insertedBeforeStart(originNewlineOffsets, gutter),
        end = start + this.end + this.end.insertedBeforeEnd(originNewlineOffsets, gutter),
    )

    /**
     * A gutter is marked in all three exclusion lists: it is not selectable, not copied, and
     * exists only for layout.
     */
    private fun appendLayoutOnlyGutter(gutter: String) {
        val start = text.length
        text.append(gutter)
        val range = TextRange(start, text.length)
        excludedRanges += range
        copyExcludedRanges += range
        layoutOnlyExcludedRanges += range
    }

    /**
     * Levels 1 and 2 share the large font size but have separate line heights; levels 3 and 4
     * share the medium metrics; any other level falls back to small text with a medium rather than
     * semibold weight.
     */
    private fun addHeadingTextMetrics(level: Int, range: TextRange) {
        val fontSize = when (level) {
            1, 2 -> ChatMarkdownStyle.headingLargeFontSize
            3, 4 -> ChatMarkdownStyle.headingMediumFontSize
            else -> ChatMarkdownStyle.smallFontSize
        }
        val lineHeight = when (level) {
            1 -> ChatMarkdownStyle.heading1LineHeight
            2 -> ChatMarkdownStyle.heading2LineHeight
            3, 4 -> ChatMarkdownStyle.headingMediumLineHeight
            else -> ChatMarkdownStyle.smallLineHeight
        }
        val fontWeight = if (level <= 4) FontWeight.SemiBold else FontWeight.Medium
        spanStyleRanges += ChatTextSelectionSpanStyleRange(
            style = SpanStyle(
                fontSize = fontSize,
                fontWeight = fontWeight,
                letterSpacing = 0.sp,
            ),
            range = range,
        )
        paragraphStyleRanges += ChatTextSelectionParagraphStyleRange(
            style = ParagraphStyle(
                lineHeight = lineHeight,
                lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            ),
            range = range,
        )
    }

    /**
     * Code blocks get a monospace span and a fixed line height over the same range that keeps its
     * whitespace.
     */
    private fun addCodeBlockTextMetrics(range: TextRange) {
        spanStyleRanges += ChatTextSelectionSpanStyleRange(
            style = SpanStyle(
                fontSize = ChatMarkdownStyle.codeFontSize,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.sp,
            ),
            range = range,
        )
        paragraphStyleRanges += ChatTextSelectionParagraphStyleRange(
            style = ParagraphStyle(
                lineHeight = ChatMarkdownStyle.streamingCodeLineHeight,
                lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            ),
            range = range,
        )
    }
}
