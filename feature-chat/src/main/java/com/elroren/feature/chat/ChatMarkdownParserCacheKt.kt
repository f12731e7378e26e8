/*
 * Helpers for the parser cache: shifting located blocks by a source offset, and finding how much
 * of a streaming text can be frozen. lastStableMarkdownBoundary walks blank lines from the end and
 * accepts the first one whose prefix leaves no code fence or math block open. It checks this with
 * line-by-line scans that track one open construct at a time.
 */
package com.elroren.feature.chat

internal fun ChatMarkdownLocatedBlock.shifted(offset: Int): ChatMarkdownLocatedBlock {
    return copy(
        startOffset = startOffset + offset,
        endOffset = endOffset + offset
    )
}

// Returns the end of the last blank-line boundary that is not inside an open fence or math block.
internal fun lastStableMarkdownBoundary(text: String): Int {
    // Any HTML disables freezing, so the whole text stays in the reparsed tail.
    if (text.containsChatMarkdownHtml()) return 0
    var searchEnd = text.length
    while (searchEnd > 0) {
        val boundary = text.lastIndexOf("\n\n", startIndex = searchEnd - 1)
        if (boundary < 0) return 0
        // For "```\na\n\nb" the only blank line ends at 7, but "```\na\n\n" still has an open
        // fence. The search then continues before index 5, finds nothing and returns 0.
        val prefix = text.substring(0, boundary + 2)
        if (!prefix.hasUnclosedMarkdownFence() && !prefix.hasUnclosedMarkdownMathBlock()) {
            return boundary + 2
        }
        searchEnd = boundary
    }
    return 0
}

private fun String.hasUnclosedMarkdownFence(): Boolean {
    var openedFence: StreamingMarkdownFence? = null
    lineSequence().forEach { line ->
        val fence = openedFence
        openedFence = if (fence == null) {
            openingMarkdownFence(line)
        } else if (line.closesMarkdownFence(fence)) {
            null
        } else {
            fence
        }
    }
    return openedFence != null
}

private fun String.hasUnclosedMarkdownMathBlock(): Boolean {
    var openMathBlock = false
    lineSequence().forEach { line ->
        if (openMathBlock) {
            val closingIndex = line.chatMarkdownMathClosingDelimiterIndex()
            // The closing delimiter is two characters long and must end the line apart from
            // whitespace.
            if (closingIndex >= 0 && line.drop(closingIndex + 2).isBlank()) {
                openMathBlock = false
            }
        } else {
            val opening = chatMarkdownMathBlockOpening(line)
            if (opening != null && !opening.closed) {
                openMathBlock = true
            }
        }
    }
    return openMathBlock
}

private fun openingMarkdownFence(line: String): StreamingMarkdownFence? {
    // Four or more columns of indent make the line indented code rather than a fence, and a
    // backtick fence's info string may not contain a backtick.
    if (line.markdownIndentWidth() > 3) return null
    val trimmed = line.drop(line.markdownIndent())
    val marker = when {
        trimmed.startsWith("```") -> '`'
        trimmed.startsWith("~~~") -> '~'
        else -> return null
    }
    val fence = trimmed.takeWhile { it == marker }
    val info = trimmed.drop(fence.length)
    if (marker == '`' && info.contains('`')) return null
    return StreamingMarkdownFence(fence)
}

/**
 * Closes only with the same marker character, at least as many of them, and nothing but whitespace
 * after, so "```" cannot close a "````" fence.
 */
private fun String.closesMarkdownFence(fence: StreamingMarkdownFence): Boolean {
    if (markdownIndentWidth() > 3) return false
    val trimmed = drop(markdownIndent())
    if (!trimmed.startsWith(fence.marker)) return false
    val closingFence = trimmed.takeWhile { it == fence.marker.first() }
    if (closingFence.length < fence.marker.length) return false
    return trimmed.drop(closingFence.length).all { it.isWhitespace() }
}
