package com.elroren.feature.chat

data class ChatMarkdownSelectionMap(
    val text: String,
    val segments: List<ChatMarkdownSelectionSegment>,
) {
    /**
     * Ranges are half-open (start inclusive, end exclusive). If segments overlap, the earliest
     * listed one wins.
     */
    fun sourceRangeAt(textOffset: Int): ChatMarkdownSourceRange? =
        segments.firstOrNull { segment ->
            textOffset >= segment.textRange.start && textOffset < segment.textRange.end
        }?.sourceRange

    /**
     * Maps a text offset to a source offset; only possible when the segment's source range is exact
     * and has the same length as its text range.
     */
    fun sourceOffsetAt(textOffset: Int): Int? {
        val segment = segments.firstOrNull { candidate ->
            textOffset >= candidate.textRange.start && textOffset < candidate.textRange.end
        } ?: return null
        val sourceRange = segment.sourceRange ?: return null
        if (sourceRange.accuracy != ChatMarkdownRangeAccuracy.Exact) return null
        val sourceLength = sourceRange.end - sourceRange.start
        val textLength = segment.textRange.end - segment.textRange.start
        if (sourceLength != textLength) return null
        // For example, text 10..15 and source 40..45 map offset 12 to 42.
        return sourceRange.start + (textOffset - segment.textRange.start)
    }
}
