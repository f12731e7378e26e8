/*
 * Finds the end-exclusive character ranges of a markdown string that are code, in ascending order.
 * The text is scanned line by line. Outside a fence, a line either opens a fence or is searched
 * for inline backtick spans. Inside a fence, lines are skipped until a closing line. The fence's
 * range then runs from the opener's line start to just past the closing line's newline.
 */
package com.elroren.feature.chat

internal fun String.chatMarkdownCodeRanges(): List<IntRange> {
    if (isEmpty()) return emptyList()
    val ranges = mutableListOf<IntRange>()
    var activeFenceStart: FencedCodeStart? = null
    var activeFenceRangeStart = -1
    var lineStart = 0

    while (lineStart < length) {
        val lineEnd = indexOf('\n', lineStart).takeIf { it >= 0 } ?: length
        val nextLineStart = if (lineEnd < length) lineEnd + 1 else length
        // Removing a trailing carriage return makes CRLF lines compare the same as LF lines.
        val line = substring(lineStart, lineEnd).removeSuffix("\r")
        val fenceStart = activeFenceStart
        if (fenceStart == null) {
            val newFenceStart = fencedCodeStart(line)
            if (newFenceStart != null) {
                activeFenceStart = newFenceStart
                activeFenceRangeStart = lineStart
            } else {
                ranges += line.chatMarkdownInlineCodeRanges(lineStart)
            }
        } else if (line.isClosingFence(fenceStart)) {
            // The range includes the closing line and its newline. For "```\nx\n```\ny", the
            // closing line starts at 6 and ends at 9, so the range is 0 until 10.
            ranges += activeFenceRangeStart until nextLineStart
            activeFenceStart = null
            activeFenceRangeStart = -1
        }
        lineStart = nextLineStart
    }

    // An unclosed fence runs to the end of the text.
    if (activeFenceStart != null) {
        ranges += activeFenceRangeStart until length
    }
    return ranges
}

/**
 * Inline spans never cross a line. A run of N backticks closes only at the next unescaped run of
 * exactly N, and an opener with no match ends the scan of that line. In "a ``b`c`` d", the run at
 * 2 skips the single tick at 5 and closes at 7, giving 2 until 9.
 */
private fun String.chatMarkdownInlineCodeRanges(
    sourceOffset: Int,
): List<IntRange> {
    val ranges = mutableListOf<IntRange>()
    var scanIndex = 0
    while (scanIndex < length) {
        val openStart = nextUnescapedBacktick(scanIndex)
        if (openStart < 0) break
        val fenceLength = backtickRunLength(openStart)
        var close = nextUnescapedBacktick(openStart + fenceLength)
        while (close >= 0 && backtickRunLength(close) != fenceLength) {
            close = nextUnescapedBacktick(close + backtickRunLength(close))
        }
        if (close < 0) break
        // Adding sourceOffset turns line-local indexes into offsets in the whole string.
        ranges += sourceOffset + openStart until sourceOffset + close + fenceLength
        scanIndex = close + fenceLength
    }
    return ranges
}

// A backtick preceded by an odd number of backslashes is escaped and skipped.
private fun String.nextUnescapedBacktick(startIndex: Int): Int {
    var index = indexOf('`', startIndex)
    while (index >= 0) {
        var slashCount = 0
        var scan = index - 1
        // For example, two backslashes before a backtick form an escaped backslash, so the
        // backtick still counts.
        while (scan >= 0 && this[scan] == '\\') {
            slashCount += 1
            scan -= 1
        }
        if (slashCount % 2 == 0) return index
        index = indexOf('`', index + 1)
    }
    return -1
}

/**
 * Returns 0 when startIndex is not a backtick.
 */
private fun String.backtickRunLength(startIndex: Int): Int {
    var length = 0
    while (startIndex + length < this.length && this[startIndex + length] == '`') {
        length += 1
    }
    return length
}
