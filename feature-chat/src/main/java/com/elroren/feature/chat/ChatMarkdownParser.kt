/*
 * Splits chat text into block-level markdown elements (boxed blocks, fenced code, math, tables,
 * headings, rules, quotes, lists and paragraphs) and records the character range of the source
 * each top-level block came from. A single cursor, index, walks the line list: parseLocated skips
 * blank lines and hands each block start to parseBlock, which picks the first matching kind and
 * calls a parser that moves the cursor past that block's lines. Quotes, list items and box
 * sections gather their inner text and re-parse it with a new parser one nesting level deeper. The
 * cursor only moves forward, so a second parse call on the same instance returns an empty list.
 */
package com.elroren.feature.chat

internal class ChatMarkdownParser(
    private val text: String,
    private val allowNestedOrderedListInterruption: Boolean = false,
    private val nestingDepth: Int = 0,
    private val mdBoxBlockSyntax: Boolean = false
) {
    /**
     * Only in box syntax mode, and only on the first line, a leading byte-order mark is stripped.
     */
    private val lines = text.lines().mapIndexed { index, line ->
        if (mdBoxBlockSyntax && index == 0) {
            line.removePrefix("\uFEFF")
        } else {
            line
        }
    }

    /**
     * Entry i is the character offset where lines[i] begins, e.g. "ab\ncd" gives [0, 3]. A newline
     * that is the last character adds no entry, so the empty final line that lines() produces for
     * "a\n" has no offset here.
     */
    private val lineStartOffsets: List<Int> =
        buildList {
            add(0)
            for (i in text.indices) {
                if (text[i] == '\n' && i + 1 < text.length) add(i + 1)
            }
        }

    private var index = 0

    fun parse(): List<ChatMarkdownBlock> =
        parseLocated().map { it.block }

    fun parseLocated(): List<ChatMarkdownLocatedBlock> {
        val blocks = mutableListOf<ChatMarkdownLocatedBlock>()

        while (index < lines.size) {
            val line = lines[index]
            if (line.isBlank()) {
                index++
                continue
            }

            val startIndex = index
            val block = parseBlock()
            // The end is the start of the line after the block, so it spans the block's trailing
            // newline and any blank lines it consumed. If the block runs to the last line, the
            // lookup misses and text.length is used.
            val start = lineStartOffsets.getOrElse(startIndex) { text.length }
            val end = lineStartOffsets.getOrElse(index) { text.length }
            blocks.add(ChatMarkdownLocatedBlock(block = block, startOffset = start, endOffset = end))
        }

        return blocks
    }

    private fun parseBlock(): ChatMarkdownBlock {
        val line = lines[index]
        val mdBoxOpeningKind = chatMarkdownMdBoxOpeningKind(line)

        // The order decides ambiguous lines. Tables are tested before setext headings, and setext
        // headings before rules, so "Title" followed by "---" becomes a heading rather than a
        // paragraph and a rule. Paragraph is the fallback.
        return when {
            mdBoxOpeningKind != null -> parseMdBoxBlock(mdBoxOpeningKind)
            fencedCodeStart(line) != null -> parseFencedCodeBlock(fencedCodeStart(line)!!)
            chatMarkdownMathBlockOpening(line) != null -> parseMathBlock(chatMarkdownMathBlockOpening(line)!!)
            chatMarkdownTableStart(lines, index) != null -> parseTable(chatMarkdownTableStart(lines, index)!!)
            setextHeadingStart(index) != null -> {
                val heading = setextHeadingStart(index)!!
                // lineCount includes the underline, so the cursor lands after it.
                index += heading.lineCount
                ChatMarkdownHeading(
                    level = heading.level,
                    inlines = parseChatMarkdownInlines(heading.text).trimLineBreaks()
                )
            }
            headingStart(line) != null -> {
                val heading = headingStart(line)!!
                index++
                ChatMarkdownHeading(
                    level = heading.level,
                    inlines = parseChatMarkdownInlines(heading.text).trimLineBreaks()
                )
            }
            horizontalRule(line) -> {
                index++
                ChatMarkdownHorizontalRule
            }
            line.blockQuoteContent() != null -> parseQuote()
            listItemStart(line) != null -> parseList(listItemStart(line)!!)
            else -> parseParagraph()
        }
    }

    /**
     * Section marker lines split the box into sections. A box with no closing line runs to the end
     * of the text.
     */
    private fun parseMdBoxBlock(kind: ChatMarkdownMdBoxKind): ChatMarkdownMdBoxBlock {
        index++
        val content = mutableListOf(mutableListOf<String>())

        while (index < lines.size && !isChatMarkdownMdBoxClose(lines[index])) {
            if (isChatMarkdownMdBoxSection(lines[index])) {
                content.add(mutableListOf())
            } else {
                content.last().add(lines[index])
            }
            index++
        }
        // The closing line is consumed only if one was found.
        if (index < lines.size) {
            index++
        }

        return ChatMarkdownMdBoxBlock(
            kind = kind,
            sections = content.mapNotNull { sectionLines ->
                val sectionText = sectionLines.joinToString("\n").trim()
                // Blank sections and sections that parse to no blocks are dropped, so sections may
                // be fewer than the marker count plus one.
                if (sectionText.isBlank()) {
                    null
                } else {
                    parseNestedBlocks(sectionText).takeIf { blocks -> blocks.isNotEmpty() }
                }
            }
        )
    }

    private fun parseFencedCodeBlock(fence: FencedCodeStart): ChatMarkdownCodeBlock {
        index++
        val content = mutableListOf<String>()
        var closed = false

        while (index < lines.size) {
            val line = lines[index]
            // Lines are taken verbatim until a matching closing fence. With no closing fence, the
            // code runs to the end of the text.
            if (line.isClosingFence(fence)) {
                index++
                closed = true
                break
            }
            // The opening fence's own indent is stripped from each content line.
            content.add(line.removeMarkdownIndent(fence.indent))
            index++
        }

        val code = content.joinToString("\n")
        return ChatMarkdownCodeBlock(
            language = fence.language,
            code = if (closed && content.isNotEmpty()) "$code\n" else code
        )
    }

    private fun parseMathBlock(opening: ChatMarkdownMathBlockOpening): ChatMarkdownMathBlock {
        index++
        if (opening.closed) {
            // This is the single-line form, where the opening line already held the closing
            // delimiter.
            return ChatMarkdownMathBlock(expression = opening.firstContent)
        }

        val content = mutableListOf<String>()
        if (opening.firstContent.isNotEmpty()) {
            content.add(opening.firstContent)
        }
        while (index < lines.size) {
            val line = lines[index]
            val closingIndex = line.chatMarkdownMathClosingDelimiterIndex()
            // A closing delimiter counts only if nothing but whitespace follows its two
            // characters. Text before it on that line is kept. Unclosed math runs to the end.
            if (closingIndex >= 0 && line.drop(closingIndex + 2).isBlank()) {
                content.add(line.substring(0, closingIndex).trimEnd())
                index++
                break
            }
            content.add(line)
            index++
        }

        return ChatMarkdownMathBlock(
            expression = content.joinToString("\n").trim()
        )
    }

    private fun parseTable(start: ChatMarkdownTableStart): ChatMarkdownTable {
        val alignments = start.alignments
        val headers = start.headerCells.toTableCells(alignments)
        // The table start covers the header row and the delimiter row, so both are skipped.
        index += 2

        val rows = mutableListOf<List<ChatMarkdownTableCell>>()
        while (index < lines.size) {
            val line = lines[index]
            // The table ends at a blank line, a line indented more than three columns, or a line
            // with no unescaped pipe.
            if (line.isBlank() ||
                line.markdownIndentWidth() > 3 ||
                !line.containsUnescapedTablePipe()
            ) {
                break
            }

            val rawCells = splitMarkdownTableRow(line)
            if (rawCells.isEmpty()) break
            // Each row is normalized to the header's cell count, so rows line up with the headers.
            rows.add(rawCells.normalizedTableRow(headers.size).toTableCells(alignments))
            index++
        }

        return ChatMarkdownTable(headers, rows)
    }

    private fun parseQuote(): ChatMarkdownQuote {
        val quoteLines = mutableListOf<String>()

        while (index < lines.size) {
            val line = lines[index]
            // A blank line is kept inside the quote. A later quote-marked line continues the same
            // quote, but an unmarked line after it ends the quote at the check below.
            if (line.isBlank()) {
                quoteLines.add("")
                index++
                continue
            }
            val content = line.blockQuoteContent()
            if (content != null) {
                quoteLines.add(content)
                index++
                continue
            }
            // Lazy continuation: an unmarked line joins the quote only if the previous collected
            // line was non-blank and the line does not start another block.
            if (quoteLines.lastOrNull().isNullOrBlank() || startsBlock(index, interruptingParagraph = true)) {
                break
            }
            quoteLines.add(line.trim())
            index++
        }

        return ChatMarkdownQuote(
            blocks = parseNestedBlocks(quoteLines.joinToString("\n"))
        )
    }

    private fun parseList(first: ListItemStart): ChatMarkdownList {
        val items = mutableListOf<ChatMarkdownListItem>()

        while (index < lines.size) {
            if (lines[index].isBlank()) {
                val next = nextNonBlankLine(index)
                val nextStart = next?.let { listItemStart(lines[it]) }
                // A blank line between items is allowed only when the next non-blank line starts a
                // sibling of the first item.
                if (next != null && nextStart != null && nextStart.isSiblingOf(first)) {
                    index = next
                } else {
                    break
                }
            }

            val start = listItemStart(lines[index])
            if (start == null || !start.isSiblingOf(first)) break
            items.add(parseListItem(start))
        }

        return ChatMarkdownList(
            ordered = first.ordered,
            startNumber = first.number ?: 1,
            items = items
        )
    }

    private fun parseListItem(start: ListItemStart): ChatMarkdownListItem {
        index++
        val itemLines = mutableListOf(start.text)
        var sawBlankLine = false

        while (index < lines.size) {
            val line = lines[index]
            if (line.isBlank()) {
                val next = nextNonBlankLine(index)
                if (next == null) {
                    index = lines.size
                    break
                }
                val nextLine = lines[next]
                val nextStart = listItemStart(nextLine)
                // After a blank line, a list item start at or left of this item's indent ends the
                // item, even though it might otherwise read as continuation.
                val startsSiblingHiddenAsLazyContent = nextStart?.indent?.let { it <= start.indent } ?: false
                // A deeper list item or an indented line keeps the item going past the blank line.
                val indentedContinuation = nextStart != null || nextLine.markdownIndent() > start.indent
                if (startsSiblingHiddenAsLazyContent || !indentedContinuation) {
                    break
                }
                // Once a blank line is seen, unindented lines can no longer continue the item
                // lazily.
                sawBlankLine = true
                itemLines.add("")
                index = next
                continue
            }

            val nextStart = listItemStart(line)
            if (nextStart != null && nextStart.indent <= start.indent) break

            if (line.markdownIndent() > start.indent) {
                // Lines indented past the marker keep their relative indent after contentIndent is
                // removed, so nested lists and code survive the re-parse.
                itemLines.add(line.removeMarkdownIndent(start.contentIndent))
                index++
                continue
            }

            // An unindented line continues the item lazily only before any blank line and only if
            // it does not start a block.
            if (sawBlankLine || startsBlock(index)) break
            itemLines.add(line.trim())
            index++
        }

        val firstLine = itemLines.firstOrNull().orEmpty()
        val task = firstLine.toTaskListContent()
        // A task marker is stripped from the first line only when one was recognized. checked
        // stays null for plain items.
        if (task.checked != null) {
            itemLines[0] = task.text
        }

        val text = itemLines.joinToString("\n")
        return ChatMarkdownListItem(
            blocks = if (text.isBlank()) {
                emptyList()
            } else {
                // Nested item content may be interrupted by an ordered list with any start number.
                parseNestedBlocks(text, allowNestedOrderedListInterruption = true)
            },
            checked = task.checked
        )
    }

    private fun parseNestedBlocks(
        content: String,
        allowNestedOrderedListInterruption: Boolean = false
    ): List<ChatMarkdownBlock> {
        // Past the nesting limit the content is kept as a plain paragraph.
        if (nestingDepth + 1 >= 32) {
            return listOf(
                ChatMarkdownParagraph(parseChatMarkdownInlines(content).trimLineBreaks())
            )
        }
        return ChatMarkdownParser(
            text = content,
            allowNestedOrderedListInterruption = allowNestedOrderedListInterruption,
            nestingDepth = nestingDepth + 1,
            mdBoxBlockSyntax = mdBoxBlockSyntax
        ).parse()
    }

    private fun parseParagraph(): ChatMarkdownParagraph {
        val paragraphLines = mutableListOf<String>()

        while (index < lines.size) {
            val line = lines[index]
            if (line.isBlank() ||
                (mdBoxBlockSyntax && paragraphLines.isNotEmpty()) ||
                (paragraphLines.isNotEmpty() && startsBlock(index, interruptingParagraph = true))
            ) {
                break
            }
            paragraphLines.add(line.trim())
            index++
        }

        return ChatMarkdownParagraph(
            (parseChatMarkdownInlines(
                    paragraphLines.mapIndexed { index, line ->
                        if (index < paragraphLines.lastIndex) line.removeSuffix("\\") else line
                    }.joinToString("\n")
                )).trimLineBreaks()
        )
    }

    /**
     * Decides whether a line ends a paragraph, quote continuation or list item. Setext headings
     * are not checked here. A list start counts only if it may interrupt in this context.
     */
    private fun startsBlock(lineIndex: Int, interruptingParagraph: Boolean = false): Boolean {
        val line = lines[lineIndex]
        val listStart = listItemStart(line)
        return fencedCodeStart(line) != null ||
            chatMarkdownMdBoxOpeningKind(line) != null ||
            chatMarkdownTableStart(lines, lineIndex) != null ||
            chatMarkdownMathBlockOpening(line) != null ||
            headingStart(line) != null ||
            horizontalRule(line) ||
            line.blockQuoteContent() != null ||
            listStart?.canInterruptParagraph(
                interruptingParagraph = interruptingParagraph,
                allowAnyOrderedStart = allowNestedOrderedListInterruption
            ) == true
    }

    /**
     * Scans forward from lineIndex, collecting lines until one reads as an underline after at
     * least one text line. It gives up on a blank line, on a line that starts another block, or at
     * the end of the text. For "Title" then "===", lineCount is 2. The collected lines are joined
     * with no separator.
     */
    private fun setextHeadingStart(lineIndex: Int): SetextHeadingStart? {
        if (mdBoxBlockSyntax) return null
        if (lineIndex + 1 >= lines.size) return null
        val paragraphLines = mutableListOf<String>()
        for (candidateIndex in lineIndex until lines.size) {
            val line = lines[candidateIndex]
            if (line.isBlank()) return null

            val level = if (paragraphLines.isNotEmpty()) line.setextHeadingLevel() else null
            if (level != null) {
                return SetextHeadingStart(
                    level = level,
                    text = paragraphLines.joinToString(""),
                    lineCount = candidateIndex - lineIndex + 1
                )
            }

            if (line.startsExistingBlock()) return null
            paragraphLines.add(line.trim())
        }
        return null
    }

    /**
     * Returns from itself if that line is non-blank, or null when only blank lines remain.
     */
    private fun nextNonBlankLine(from: Int): Int? {
        for (i in from until lines.size) {
            if (lines[i].isNotBlank()) return i
        }
        return null
    }
}
