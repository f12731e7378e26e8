/*
 * Draws small colored dots behind laid-out markdown text, at given character offsets. The modifier
 * returns itself unchanged when there is no layout, no dots or no lines. A dot is skipped when its
 * color is unspecified, when its offset is outside the text, or when the offset is at or past its
 * line's visible end. chatAgentReactionDotBounds places each dot as a square at the glyph's left
 * edge, inset from the top of a tag-height slot at the bottom of the line.
 */
package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import kotlin.math.max

internal fun Modifier.chatMarkdownAgentReactionDots(
    layoutResult: TextLayoutResult?,
    dots: List<ChatAgentReactionDot>
): Modifier {
    if (layoutResult == null || dots.isEmpty() || layoutResult.lineCount == 0) {
        return this
    }

    return drawBehind {
        dots.forEach { dot ->
            if (dot.color == Color.Unspecified) return@forEach
            // Skip dots outside the laid-out text or past the visible end of their line.
            if (dot.offset < 0 || dot.offset >= layoutResult.layoutInput.text.length) return@forEach

            val line = layoutResult.getLineForOffset(dot.offset)
            if (line !in 0 until layoutResult.lineCount) return@forEach
            val lineEnd = layoutResult.getLineEnd(line, visibleEnd = true)
            if (dot.offset >= lineEnd) return@forEach

            val cursorBox = layoutResult.getBoundingBox(dot.offset)
            val bounds = chatAgentReactionDotBounds(
                left = cursorBox.left,
                lineTop = layoutResult.getLineTop(line),
                lineBottom = layoutResult.getLineBottom(line),
                tagHeight = chatInlineTagHeight(ChatMessageTagKind.Agent).toPx(),
                inset = 2.dp.toPx(),
                diameter = 6.dp.toPx()
            )
            // The 3dp radius is half of the 6dp diameter, so the circle exactly fills the computed
            // bounds.
            drawCircle(
                color = dot.color,
                radius = 3.dp.toPx(),
                center = bounds.center
            )
        }
    }
}

internal fun chatAgentReactionDotBounds(
    left: Float,
    lineTop: Float,
    lineBottom: Float,
    tagHeight: Float,
    inset: Float,
    diameter: Float
): Rect {
    // The slot is the bottom tagHeight of the line, clamped to lineTop when the line is shorter.
    // For example, with lineTop 0, lineBottom 40, tagHeight 24 and inset 2, slotTop is 16 and top
    // is 18.
    val slotTop = max(lineTop, lineBottom - tagHeight)
    val top = slotTop + inset
    return Rect(
        left = left,
        top = top,
        right = left + diameter,
        bottom = top + diameter
    )
}
