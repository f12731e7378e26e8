/*
 * Describes one rendered text block for selection: its layout, its window-space origin, the
 * visible clip rectangle and its excluded ranges. The derived ends bound offsets by the laid-out
 * lines and by the visible lines. The pointAt method maps positions to offsets, and cursor builds
 * a 1-pixel handle rectangle; both work in layout space and translate by origin.
 */
package com.elroren.feature.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.ResolvedTextDirection

data class ChatRenderedSelectionNode(
    val key: Any,
    val layout: TextLayoutResult,
    val origin: Offset,
    val visibleBounds: Rect,
    val excluded: List<TextRange>,
    val preserveWhitespace: Boolean,
) {
    val text: String
        get() = layout.layoutInput.text.text

    val layoutEnd: Int
        get() = if (layout.lineCount == 0) {
            0
        } else {
            // Passing visibleEnd as !preserveWhitespace drops trailing whitespace from the last
            // line unless whitespace is preserved.
            layout.getLineEnd(
                lineIndex = layout.lineCount - 1,
                visibleEnd = !preserveWhitespace,
            ).coerceAtMost(text.length)
        }

    val visibleEnd: Int
        get() {
            val bottom = (visibleBounds.bottom - origin.y).coerceAtMost(layout.size.height.toFloat())
            val lastLine = (0 until layout.lineCount).lastOrNull { layout.getLineBottom(it) <= bottom + 1f } ?: return 0
            return layout.getLineEnd(lastLine, !preserveWhitespace).coerceAtMost(text.length)
        }

    fun pointAt(position: Offset): Int =
        layout.getOffsetForPosition(position - origin).coerceIn(0, visibleEnd)

    fun cursor(offset: Int, end: Boolean): Rect {
        // An end cursor sits on the character just before the offset, so end offset 5 uses the
        // edge of character 4.
        val cursorOffset = if (end) offset - 1 else offset
        if (text.isEmpty()) {
            val emptyX = layout.getHorizontalPosition(0, usePrimaryDirection = true)
            return Rect(
                left = emptyX,
                top = layout.getLineTop(0),
                right = emptyX + 1f,
                bottom = layout.getLineBottom(0),
            ).translate(origin)
        }
        val characterOffset = cursorOffset.coerceIn(0, text.lastIndex)
        val bounds = layout.getBoundingBox(characterOffset)
        // An end cursor takes the right edge in left-to-right runs and the left edge in
        // right-to-left runs; a start cursor takes the opposite edge.
        val x = if (end != (layout.getBidiRunDirection(characterOffset) == ResolvedTextDirection.Rtl)) {
            bounds.right
        } else {
            bounds.left
        }
        val line = layout.getLineForOffset(characterOffset)
        return Rect(
            left = x,
            top = layout.getLineTop(line),
            right = x + 1f,
            bottom = layout.getLineBottom(line),
        ).translate(origin)
    }
}
