/*
 * A Compose VisualTransformation that draws each plugin segment's marker text as an invisible,
 * fixed-width placeholder tagged with the segment id. Block segments are set on their own line
 * with inserted breaks, and inline ones get zero-width spaces around them so lines can wrap. Two
 * arrays map cursor offsets: transformedStarts is indexed by editor offset, and originalStarts by
 * displayed offset. Placeholders that overlap a non-collapsed selection are painted with the
 * selection colour.
 */
package com.elroren.inputarea

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min

internal class SegmentEditorVisualTransformation(
    private val segments: List<InputSegment>,
    private val selectionBackgroundColor: Color,
    private val selection: TextRange,
    private val reservedWidths: Map<String, Float>,
    private val segmentLayouts: Map<String, InputAreaSegmentEditorLayout>,
    private val objectReplacementWidth: Float,
    private val placeholderFontSizePx: Float,
    private val leadingReservedWidth: Float = 0f,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val editorValue = segmentsToEditorValue(segments)
        // If the text does not match the segments, the raw text is shown with an identity mapping
        // rather than a mapping built from mismatched segments.
        if (text.text != editorValue) return TransformedText(text, OffsetMapping.Identity)

        // One entry for each editor offset, plus one for the end of the text.
        val transformedStarts = IntArray(editorValue.length + 1)
        // Entry i is the editor offset for displayed offset i. Each appended character adds the
        // entry for the position just after it.
        val originalStarts = mutableListOf(0)
        val builder = AnnotatedString.Builder()
        var endsWithInsertedLineBreak = false
        var hasInlineBreakOpportunity = false

        fun appendInlineBreakOpportunity(originalOffset: Int) {
            // At most one zero-width space is added in a row; any other append clears the flag.
            if (hasInlineBreakOpportunity) return
            // Zero-width space lets the line wrap around inline segments.
            builder.append('\u200B')
            originalStarts.add(originalOffset)
            hasInlineBreakOpportunity = true
        }

        fun appendInsertedLineBreak(originalOffset: Int) {
            builder.append('\n')
            originalStarts.add(originalOffset)
            endsWithInsertedLineBreak = true
            hasInlineBreakOpportunity = false
        }

        fun appendWidthPlaceholder(
            width: Float,
            originalOffset: Int,
            segmentId: String? = null,
            backgroundColor: Color = Color.Unspecified,
        ) {
            val start = builder.length
            // Extra width is turned into letter spacing on the bullet inside the placeholder,
            // scaled to the fixed 14sp size. For example, width 40, base 10 and font 28 px give
            // (40 - 10) * 14 / 28 = 15.sp.
            val baseWidth = objectReplacementWidth.coerceAtLeast(1f)
            builder.append(InlineSegmentObjectReplacement)
            // Every displayed position after a placeholder character maps back to originalOffset,
            // which is the end of the marker.
            repeat(InlineSegmentObjectReplacement.length) {
                originalStarts.add(originalOffset)
            }
            val end = builder.length
            if (segmentId != null) {
                builder.addStringAnnotation("coze-input-segment", segmentId, start, end)
            }
            // Transparent glyphs hide the placeholder, and the fixed size and zero spacing keep
            // its natural width predictable.
            builder.addStyle(
                SpanStyle(
                    color = Color.Transparent,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    background = backgroundColor,
                ),
                start,
                end,
            )
            // Widen the anchor character by letter spacing so the placeholder takes the reserved width.
            builder.addStyle(
                SpanStyle(letterSpacing = ((width.coerceAtLeast(1f) - baseWidth) * 14f / placeholderFontSizePx).sp),
                start + InlineSegmentObjectReplacement.indexOf('\u2022'),
                start + InlineSegmentObjectReplacement.indexOf('\u2022') + 1,
            )
            // Clears both flags so a following block segment inserts its break and a following
            // inline one can add a zero-width space.
            endsWithInsertedLineBreak = false
            hasInlineBreakOpportunity = false
        }

        // The leading space has no segment annotation, and both of its characters map to editor
        // offset 0.
        if (leadingReservedWidth > 0f) {
            appendInlineBreakOpportunity(0)
            appendWidthPlaceholder(leadingReservedWidth, 0)
        }

        var editorOffset = 0
        segments.forEach { segment ->
            when (segment) {
                is InputSegment.Text -> {
                    // Text characters map one-to-one in both directions.
                    segment.text.forEach { character ->
                        transformedStarts[editorOffset] = builder.length
                        builder.append(character)
                        editorOffset += 1
                        originalStarts.add(editorOffset)
                        // Records whether the line already ended, so a block segment does not add
                        // a second break.
                        endsWithInsertedLineBreak = character == '\n'
                        hasInlineBreakOpportunity = false
                    }
                }
                is InputSegment.Plugin -> {
                    // The plugin's zero-based position among plugins, counted up to the first
                    // segment with this id; the third plugin gets 2.
                    val pluginNumber = segments
                        .takeWhile { it.id != segment.id }
                        .count { it is InputSegment.Plugin }
                    val marker = createSegmentEditorMarker(segment, pluginNumber)
                    val isBlockSegment = segmentLayouts[segment.type] == InputAreaSegmentEditorLayout.Block
                    // A break goes before a block only if something precedes it and that text does
                    // not already end in a line break.
                    if (isBlockSegment && builder.length > 0 && !endsWithInsertedLineBreak) {
                        appendInsertedLineBreak(editorOffset)
                    }
                    if (!isBlockSegment) {
                        appendInlineBreakOpportunity(editorOffset)
                    }
                    val transformedStart = builder.length
                    // Block segments always use the base width; inline ones use their reserved
                    // width, or the base width when none is given.
                    val reservedWidth = if (isBlockSegment) {
                        objectReplacementWidth
                    } else {
                        reservedWidths[segment.id] ?: objectReplacementWidth
                    }
                    // Tests whether the marker range overlaps the selection in either direction. A
                    // marker at 5 of length 3 with selection 7..2 gives 5 < 7 and 8 > 2, so it is
                    // selected.
                    val isSelected = !selection.collapsed &&
                        editorOffset < max(selection.start, selection.end) &&
                        editorOffset + marker.length > min(selection.start, selection.end)
                    // Every offset inside the marker maps to the placeholder's start, so the
                    // cursor never lands inside it.
                    repeat(marker.length) { markerOffset ->
                        transformedStarts[editorOffset + markerOffset] = transformedStart
                    }
                    appendWidthPlaceholder(
                        width = reservedWidth,
                        originalOffset = editorOffset + marker.length,
                        segmentId = segment.id,
                        backgroundColor = if (isSelected) selectionBackgroundColor else Color.Unspecified,
                    )
                    editorOffset += marker.length
                    if (isBlockSegment) {
                        appendInsertedLineBreak(editorOffset)
                    } else {
                        appendInlineBreakOpportunity(editorOffset)
                    }
                    // The marker's end maps past the trailing break or zero-width space.
                    transformedStarts[editorOffset] = builder.length
                }
            }
        }
        // Covers the end of the text, including an empty segment list and a trailing plugin.
        transformedStarts[editorOffset] = builder.length
        // Guarantees an entry for every displayed offset up to the end; any missing entry maps to
        // the editor's end.
        while (originalStarts.size <= builder.length) {
            originalStarts.add(editorOffset)
        }

        return TransformedText(
            text = builder.toAnnotatedString(),
            offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // Out-of-range offsets are clamped, so they map to the start or the end.
                    return transformedStarts[offset.coerceIn(0, transformedStarts.lastIndex)]
                }

                override fun transformedToOriginal(offset: Int): Int {
                    return originalStarts[offset.coerceIn(0, originalStarts.lastIndex)]
                }
            },
        )
    }
}
