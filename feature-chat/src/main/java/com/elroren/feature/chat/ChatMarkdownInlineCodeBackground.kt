/*
 * Draws rounded backgrounds behind inline code spans and inline tag spans in laid-out chat
 * markdown text. Both modifiers clamp each text range to the laid-out text, split it into one
 * fragment per line, and measure the character boxes on that line. They then turn the resulting
 * rectangle into a rounded rect whose corner radius is capped at half the shorter side, and paint
 * it in drawBehind. Inline code boxes come from separate horizontal and vertical helpers that
 * clamp to the line's edges. Tag boxes span the glyphs and sit on the line's bottom or centre,
 * clamped inside the drawable size.
 */
package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import com.elroren.ui.theme.CozeTokens

/**
 * Ranges may be given in either order. `height` is the code box height before vertical padding is
 * added above and below.
 */
internal fun Modifier.chatMarkdownInlineCodeBackground(
    layoutResult: TextLayoutResult?,
    ranges: List<TextRange>,
    color: Color,
    cornerRadius: Dp,
    height: TextUnit = ChatMarkdownStyle.inlineCodeBackgroundMinHeight,
): Modifier {
    // With no layout, no ranges or an unspecified colour, nothing could be drawn, so the modifier
    // comes back unchanged and no draw block is added.
    if (layoutResult == null || ranges.isEmpty() || color == Color.Unspecified) {
        return this
    }

    return drawBehind {
        val textLength = layoutResult.layoutInput.text.length
        // Guard needed because getLineEnd(lineCount - 1) below has no valid line when there are no
        // lines.
        if (layoutResult.lineCount <= 0) {
            return@drawBehind
        }
        // End offset of the last laid-out line. Text past it gets no background.
        val visibleEnd = layoutResult
            .getLineEnd(layoutResult.lineCount - 1, visibleEnd = false)
            .coerceIn(0, textLength)
        val radiusPx = cornerRadius.toPx()
        val inlineCodeHeight = height.toPx()
        // Padding added above and below the code height, taken from spacing step 1.
        val verticalPadding = CozeTokens.Spacing.app(1).toPx()

        ranges.forEach { range ->
            val start = minOf(range.start, range.end).coerceIn(0, textLength)
            if (start >= visibleEnd) {
                return@forEach
            }
            val end = maxOf(range.start, range.end).coerceIn(start, visibleEnd)
            if (start == end) {
                return@forEach
            }

            val startLine = layoutResult.getLineForOffset(start)
            // `end` is exclusive, so the last character sits at end - 1.
            val endLine = layoutResult.getLineForOffset(end - 1)
            // Line indices are clamped to existing lines. A null result skips the whole range.
            val visibleLineRange = chatMarkdownVisibleLineRange(
                firstLine = startLine,
                lastLine = endLine,
                lineCount = layoutResult.lineCount,
            ) ?: return@forEach

            for (line in visibleLineRange) {
                val lineStart = maxOf(start, layoutResult.getLineStart(line))
                val lineEnd = minOf(end, layoutResult.getLineEnd(line, visibleEnd = false))
                if (lineStart >= lineEnd) {
                    continue
                }

                // Yields null when the fragment has no positive width or height, so nothing is
                // drawn for it.
                chatMarkdownInlineCodeFragmentBounds(
                    layoutResult = layoutResult,
                    line = line,
                    start = lineStart,
                    end = lineEnd,
                    height = inlineCodeHeight,
                    verticalPadding = verticalPadding,
                )?.let { bounds ->
                    chatMarkdownInlineBackgroundRoundRect(
                        bounds = Rect(
                            left = bounds.left,
                            top = bounds.top,
                            right = bounds.right,
                            bottom = bounds.bottom,
                        ),
                        radius = radiusPx,
                    )?.let { roundRect ->
                        drawPath(
                            path = Path().apply { addRoundRect(roundRect) },
                            color = color,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns null for non-finite bounds or radius, or a box with no area, so callers skip drawing. A
 * negative radius becomes 0, and the radius is capped at half the shorter side, compared in
 * Double. Example: a 40×10 box with radius 8 gives a limit of 5.0 and a corner radius of 5.
 */
internal fun chatMarkdownInlineBackgroundRoundRect(
    bounds: Rect,
    radius: Float,
): RoundRect? {
    if (!bounds.left.isFinite() ||
        !bounds.top.isFinite() ||
        !bounds.right.isFinite() ||
        !bounds.bottom.isFinite() ||
        !radius.isFinite() ||
        bounds.width <= 0f ||
        bounds.height <= 0f
    ) {
        return null
    }

    val maxRadius = minOf(bounds.width, bounds.height, bounds.width, bounds.height) / 2.0
    val safeRadius = minOf(radius.coerceAtLeast(0f).toDouble(), maxRadius).toFloat().let { computedRadius ->
        // Rounding to float may overshoot the limit; step down to the next smaller float.
        if (computedRadius > maxRadius) {
            Float.fromBits(computedRadius.toBits() - 1)
        } else {
            computedRadius
        }
    }

    return RoundRect(
        rect = bounds,
        cornerRadius = CornerRadius(safeRadius),
    )
}

/**
 * Uses the same range-to-line pipeline as the inline code background. The box spans the union of
 * the glyph boxes and has exactly `height`, with no padding. centerInLine chooses between centring
 * the box in the line and aligning it to the line bottom.
 */
internal fun Modifier.chatMarkdownInlineTagBackground(
    layoutResult: TextLayoutResult?,
    ranges: List<TextRange>,
    color: Color,
    height: TextUnit,
    cornerRadius: Dp,
    centerInLine: Boolean = false,
): Modifier {
    if (layoutResult == null || ranges.isEmpty() || color == Color.Unspecified) {
        return this
    }

    return drawBehind {
        val textLength = layoutResult.layoutInput.text.length
        if (layoutResult.lineCount <= 0) {
            return@drawBehind
        }
        val visibleEnd = layoutResult
            .getLineEnd(layoutResult.lineCount - 1, visibleEnd = false)
            .coerceIn(0, textLength)
        val tagHeight = height.toPx()
        val radiusPx = cornerRadius.toPx()

        ranges.forEach { range ->
            val start = minOf(range.start, range.end).coerceIn(0, textLength)
            if (start >= visibleEnd) {
                return@forEach
            }
            val end = maxOf(range.start, range.end).coerceIn(start, visibleEnd)
            if (start == end) {
                return@forEach
            }

            val startLine = layoutResult.getLineForOffset(start)
            val endLine = layoutResult.getLineForOffset(end - 1)
            val visibleLineRange = chatMarkdownVisibleLineRange(
                firstLine = startLine,
                lastLine = endLine,
                lineCount = layoutResult.lineCount,
            ) ?: return@forEach

            for (line in visibleLineRange) {
                val lineStart = maxOf(start, layoutResult.getLineStart(line))
                val lineEnd = minOf(end, layoutResult.getLineEnd(line, visibleEnd = false))
                if (lineStart >= lineEnd) {
                    continue
                }

                // One bounding box per character on this line. Zero-width boxes are dropped by
                // chatMarkdownInlineTagBounds.
                val glyphBounds = (lineStart until lineEnd)
                    .map(layoutResult::getBoundingBox)

                // The canvas size is passed so the tag box is clamped inside the drawn area.
                chatMarkdownInlineTagBounds(
                    glyphs = glyphBounds,
                    lineTop = layoutResult.getLineTop(line),
                    lineBottom = layoutResult.getLineBottom(line),
                    drawableSize = size,
                    height = tagHeight,
                    centerInLine = centerInLine,
                )?.let { bounds ->
                    chatMarkdownInlineBackgroundRoundRect(
                        bounds = bounds,
                        radius = radiusPx,
                    )?.let { roundRect ->
                        drawPath(
                            path = Path().apply { addRoundRect(roundRect) },
                            color = color,
                        )
                    }
                }
            }
        }
    }
}

internal fun chatMarkdownInlineTagBounds(
    glyphs: List<Rect>,
    lineTop: Float,
    lineBottom: Float,
    drawableSize: Size,
    height: Float,
    centerInLine: Boolean,
): Rect? {
    val usableGlyphs = glyphs.filter { it.width > 0f }
    if (usableGlyphs.isEmpty() || drawableSize.width <= 0f || drawableSize.height <= 0f) {
        return null
    }

    val left = usableGlyphs.minOf { it.left }
        .coerceIn(0f, drawableSize.width)
    val right = usableGlyphs.maxOf { it.right }
        .coerceIn(left, drawableSize.width)
    val safeHeight = height.coerceIn(0f, drawableSize.height)
    val top = when {
        centerInLine -> (lineTop + lineBottom - safeHeight) / 2f
        else -> lineBottom - safeHeight
    }.coerceIn(0f, drawableSize.height - safeHeight)

    val result = Rect(
        left = left,
        top = top,
        right = right,
        bottom = top + safeHeight,
    )
    // Null when the width collapses. Example: all glyphs lie past the right edge, so both left and
    // right clamp to the drawable width.
    return result.takeIf {
        it.width > 0f &&
            it.height > 0f
    }
}

internal fun chatMarkdownInlineFragmentHorizontalBounds(
    startX: Float,
    endX: Float,
    lineLeft: Float,
    lineRight: Float,
): ChatMarkdownInlineFragmentBounds? {
    val minLine = minOf(lineLeft, lineRight)
    val maxLine = maxOf(lineLeft, lineRight)
    val left = minOf(startX, endX).coerceIn(minLine, maxLine)
    val right = maxOf(startX, endX).coerceIn(minLine, maxLine)
    return if (left < right) {
        ChatMarkdownInlineFragmentBounds(
            start = left,
            end = right,
        )
    } else {
        null
    }
}

internal fun chatMarkdownInlineFragmentVerticalBounds(
    lineTop: Float,
    lineBottom: Float,
    firstGlyphTop: Float,
    firstGlyphBottom: Float,
    lastGlyphTop: Float,
    lastGlyphBottom: Float,
    height: Float,
    verticalPadding: Float = 0f,
    centerInLine: Boolean = false,
): ChatMarkdownInlineFragmentBounds? {
    val top = minOf(firstGlyphTop, lastGlyphTop).coerceIn(lineTop, lineBottom)
    val bottom = maxOf(firstGlyphBottom, lastGlyphBottom).coerceIn(lineTop, lineBottom)
    // Returns null for an empty glyph span or a non-positive height.
    if (top >= bottom || height <= 0f) {
        return null
    }

    val contentCenter = when {
        centerInLine -> (lineTop + lineBottom) / 2f
        else -> (top + bottom) / 2f
    }
    val contentHeight = height + (verticalPadding * 2f)
    val desiredHalfHeight = minOf(contentHeight, lineBottom - lineTop) / 2f
    val boundedTop = (contentCenter - desiredHalfHeight).coerceAtLeast(lineTop)
    val boundedBottom = (contentCenter + desiredHalfHeight).coerceAtMost(lineBottom)
    return if (boundedTop < boundedBottom) {
        ChatMarkdownInlineFragmentBounds(
            start = boundedTop,
            end = boundedBottom,
        )
    } else {
        null
    }
}

/**
 * The horizontal span comes from the smallest left and largest right of every character box. The
 * vertical span comes from the first and last characters. Requires start < end, which the caller
 * checks, because minOf throws on an empty range.
 */
private fun chatMarkdownInlineCodeFragmentBounds(
    layoutResult: TextLayoutResult,
    line: Int,
    start: Int,
    end: Int,
    height: Float,
    verticalPadding: Float,
): ChatMarkdownInlineCodeFragmentBounds? {
    val horizontalBounds = chatMarkdownInlineFragmentHorizontalBounds(
        startX = (start until end).minOf { offset -> layoutResult.getBoundingBox(offset).left },
        endX = (start until end).maxOf { offset -> layoutResult.getBoundingBox(offset).right },
        lineLeft = layoutResult.getLineLeft(line),
        lineRight = layoutResult.getLineRight(line),
    ) ?: return null
    val firstGlyph = layoutResult.getBoundingBox(start)
    val lastGlyph = layoutResult.getBoundingBox(end - 1)
    val verticalBounds = chatMarkdownInlineFragmentVerticalBounds(
        lineTop = layoutResult.getLineTop(line),
        lineBottom = layoutResult.getLineBottom(line),
        firstGlyphTop = firstGlyph.top,
        firstGlyphBottom = firstGlyph.bottom,
        lastGlyphTop = lastGlyph.top,
        lastGlyphBottom = lastGlyph.bottom,
        height = height,
        verticalPadding = verticalPadding,
        centerInLine = ChatInlineCodeUsesLineBounds,
    ) ?: return null

    return ChatMarkdownInlineCodeFragmentBounds(
        left = horizontalBounds.start,
        top = verticalBounds.start,
        right = horizontalBounds.end,
        bottom = verticalBounds.end,
    )
}

internal fun chatMarkdownVisibleLineRange(
    firstLine: Int,
    lastLine: Int,
    lineCount: Int,
): IntRange? {
    if (lineCount <= 0) {
        return null
    }
    val firstVisibleLine = firstLine.coerceIn(0, lineCount - 1)
    val lastVisibleLine = lastLine.coerceIn(0, lineCount - 1)
    return if (firstVisibleLine <= lastVisibleLine) {
        firstVisibleLine..lastVisibleLine
    } else {
        null
    }
}
