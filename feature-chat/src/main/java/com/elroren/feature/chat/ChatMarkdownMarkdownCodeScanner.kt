/*
 * Turns Markdown source into highlight tokens one line at a time. A fence line becomes a single
 * Annotation token. Otherwise the line's block marker (heading hashes, a '>' quote sign or a list
 * marker) becomes a Keyword, with heading text marked as a Declaration. The line is then scanned
 * for backtick code spans and for links or images. All tokens collect in one list that scan
 * returns.
 */
package com.elroren.feature.chat

internal class ChatMarkdownMarkdownCodeScanner(
    private val code: String
) {
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()

    fun scan(): List<ChatMarkdownCodeToken> {
        code.forEachSpecialCodeLine { start, end ->
            scanLine(start, end)
        }
        return tokens
    }

    private fun scanLine(start: Int, end: Int) {
        val firstIndex = code.skipSpecialCodeSpaces(start, end)
        if (firstIndex >= end) {
            return
        }
        if (code.isMarkdownFence(firstIndex, end)) {
            addToken(firstIndex, end, ChatMarkdownCodeTokenKind.Annotation)
            return
        }
        if (code.isMarkdownHeading(firstIndex, end)) {
            val markerEnd = code.markdownHeadingMarkerEnd(firstIndex, end)
            addToken(firstIndex, markerEnd, ChatMarkdownCodeTokenKind.Keyword)
            addToken(code.skipSpecialCodeSpaces(markerEnd, end), end, ChatMarkdownCodeTokenKind.Declaration)
        } else if (code[firstIndex] == '>') {
            addToken(firstIndex, firstIndex + 1, ChatMarkdownCodeTokenKind.Keyword)
        } else {
            code.markdownListMarkerEnd(firstIndex, end)?.let { markerEnd ->
                addToken(firstIndex, markerEnd, ChatMarkdownCodeTokenKind.Keyword)
            }
        }
        // Inline scanning starts at firstIndex, so heading text is scanned again and its inline
        // spans overlap the Declaration token.
        scanInline(firstIndex, end)
    }

    private fun scanInline(start: Int, end: Int) {
        var cursor = start
        while (cursor < end) {
            when {
                code[cursor] == '`' -> {
                    cursor = scanBacktick(cursor, end)
                }
                code[cursor] == '[' ||
                    (code[cursor] == '!' && code.getOrNull(cursor + 1) == '[') -> {
                    cursor = scanLinkOrImage(cursor, end)
                }
                else -> cursor += 1
            }
        }
    }

    /**
     * Only a backtick that closes on the same line makes a span; otherwise the cursor moves one
     * character on. For "``a``" starting at 0, the closing backtick is at 1, so the token covers
     * 0..2 and scanning resumes at 2, where a second span 3..5 follows.
     */
    private fun scanBacktick(start: Int, end: Int): Int {
        val codeEnd = code.indexOf(char = '`', startIndex = start + 1)
            .takeIf { it in (start + 1) until end }
            ?: return start + 1
        val nextCursor = codeEnd + 1
        addToken(start, nextCursor, ChatMarkdownCodeTokenKind.String)
        return nextCursor
    }

    /**
     * For "[a](b)" at 0: labelStart is 1, labelEnd 2, '(' at 3, targetStart 4 and targetEnd 5,
     * giving Declaration 1..2 and String 4..5, and the scan returns 6. For an image, the '!' is
     * left out of both tokens.
     */
    private fun scanLinkOrImage(start: Int, end: Int): Int {
        val markerStart = if (code[start] == '!') start + 1 else start
        val labelStart = markerStart + 1
        val labelEnd = code.indexOf(char = ']', startIndex = labelStart)
            .takeIf { it in labelStart until end }
            ?: return start + 1
        // A bracket pair without '(' right after it is not a link, so only the '[' is skipped.
        if (code.getOrNull(labelEnd + 1) != '(') {
            return start + 1
        }
        val targetStart = labelEnd + 2
        val targetEnd = code.indexOf(char = ')', startIndex = targetStart)
            .takeIf { it in targetStart..end }
            ?: return start + 1
        addToken(labelStart, labelEnd, ChatMarkdownCodeTokenKind.Declaration)
        addToken(targetStart, targetEnd, ChatMarkdownCodeTokenKind.String)
        return targetEnd + 1
    }

    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start, end, kind)
        }
    }
}
