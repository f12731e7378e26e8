/*
 * Draws plugin input segments as composables over an editor's laid-out text and reports the width
 * each one takes. Positions come from string annotations carrying the segment tag in the
 * TextLayoutResult; each annotation's item is looked up as a plugin segment id in the model's
 * draft, and the segment's type chooses block or inline placement. Measured widths go back through
 * onReservedWidthChanged, and inline content can lower that figure through the trailing-remainder
 * composition local. inputSegmentInlineGaps decides which inline segments get side padding, and
 * findSingleInsertedAt finds the index of a single inserted '@'.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * Annotation tag that marks segment positions in the editor text; the overlay reads each tagged
 * annotation's item as a plugin segment id.
 */
const val InlineSegmentAnnotationTag = "coze-input-segment"

/**
 * The default is a no-op, so a report made outside the inline overlay is dropped; the inline
 * branch provides a setter whose value is subtracted from the width it reports.
 */
val LocalInlineSegmentTrailingRemainder: ProvidableCompositionLocal<(Float) -> Unit> =
    staticCompositionLocalOf<(Float) -> Unit> { {} }

/**
 * Returns the advance width, in pixels, of one placeholder drawn at 14sp inside text whose base
 * size is editorFontSize.
 */
fun measureInlineSegmentGlyphWidth(
    measurer: TextMeasurer,
    editorFontSize: TextUnit,
): Float {
    // The placeholder is set at a fixed 14sp whatever the editor size, and an "M" follows it so
    // that a glyph box exists right after the placeholder.
    val textWithSegment = buildAnnotatedString {
        val segment = pushStyle(
            SpanStyle(
                fontSize = 14.sp,
            )
        )
        // The try/finally makes sure the style pushed above is popped even if append throws.
        try {
            append(InlineSegmentObjectReplacement)
        } finally {
            pop(segment)
        }
        append("M")
    }
    // The left edge of the glyph after the placeholder is the placeholder's width.
    return measurer.measure(
        text = textWithSegment,
        style = TextStyle(
            fontSize = editorFontSize,
            textMotion = TextMotion.Animated,
        ),
        maxLines = 1,
    ).getBoundingBox(InlineSegmentObjectReplacement.length).left.coerceAtLeast(1f)
}

/**
 * Each segment is placed from the text offset of its annotation, and its measured width is
 * reported back by segment id so the caller can reserve room for it.
 */
@Composable
fun InlineInputSegmentContents(
    result: TextLayoutResult?,
    selection: TextRange,
    verticalOffset: Int,
    modifier: Modifier = Modifier,
    reservedWidthAt: ((Int) -> Float)? = null,
    onReservedWidthChanged: (String, Float) -> Unit,
) {
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    // Nothing is drawn until a layout exists or when the text has no segment annotations.
    val layoutResult = result ?: return
    val text = layoutResult.layoutInput.text
    if (text.getStringAnnotations(InlineSegmentAnnotationTag, 0, text.length).isEmpty()) return

    val currentDraft = state.draft
    // Plugin segments from both the leading and body lists are indexed by id, so annotations
    // naming text segments or unknown ids are skipped later.
    val segmentsById = (currentDraft.leadingSegments + currentDraft.bodySegments)
        .mapNotNull { segment -> (segment as? InputSegment.Plugin)?.let { it.id to it } }
        .toMap()
    val segmentTypes = state.pluginSegments.associateBy { it.type }
    val inlineGaps = inputSegmentInlineGaps(currentDraft.bodySegments)
    // Collects the ids of the plugin segments that getSelectedSegments returns for the current
    // selection over the body segments' editor value.
    val selectedSegments = getSelectedSegments(
        segmentsToEditorValue(currentDraft.bodySegments).length,
        listOf(EditorRange(selection.start, selection.end)),
        currentDraft.bodySegments,
    ).mapNotNullTo(mutableSetOf()) { segment ->
        (segment as? InputSegment.Plugin)?.id
    }
    // Leading segments are not part of the body text, so any non-empty selection that reaches
    // offset 0 marks them all as selected; minOf also covers a selection made backwards.
    if (!selection.collapsed && minOf(selection.start, selection.end) == 0) {
        currentDraft.leadingSegments.forEach { segment ->
            (segment as? InputSegment.Plugin)?.let { selectedSegments += it.id }
        }
    }
    val selectedSegmentBackground = CozeTheme.colorScheme.text1.copy(alpha = 0.12f)
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val inlineGap = CozeTokens.Spacing.app(4)
    Box(modifier = modifier) {
        text.getStringAnnotations(InlineSegmentAnnotationTag, 0, text.length).forEach { annotation ->
            val segment = segmentsById[annotation.item] ?: return@forEach
            val type = segmentTypes[segment.type] ?: return@forEach
            // getBoundingBox needs an offset inside the text, so an annotation starting at or past
            // the end is skipped.
            if (annotation.start >= text.length) return@forEach
            val bounds = layoutResult.getBoundingBox(annotation.start)
            val line = layoutResult.getLineForOffset(annotation.start)
            // Line top and bottom are moved into overlay coordinates by subtracting
            // verticalOffset, and their difference gives the box height.
            val top = layoutResult.getLineTop(line) - verticalOffset
            val bottom = layoutResult.getLineBottom(line) - verticalOffset
            val height = with(density) { (bottom - top).toDp() }
            when (type.editorLayout) {
                // A block segment fills the full width of its line, and its measured width is
                // reported as-is with no gap corrections.
                InputAreaSegmentEditorLayout.Block -> {
                    Box(
                        modifier = Modifier
                            .offset { IntOffset(0, top.roundToInt()) }
                            .fillMaxWidth()
                            .height(height),
                        contentAlignment = Alignment.Center,
                    ) {
                        val blockModifier = if (segment.id in selectedSegments) {
                            Modifier.background(selectedSegmentBackground, RoundedCornerShape(4.dp))
                        } else {
                            Modifier
                        }
                        Box(
                            modifier = blockModifier.onSizeChanged { size ->
                                onReservedWidthChanged(segment.id, size.width.toFloat())
                            },
                            contentAlignment = Alignment.TopStart,
                        ) {
                            type.content(InputAreaSegmentScope(model, true), segment)
                        }
                    }
                }
                else -> {
                    // When reservedWidthAt is given, its value for this offset is added to y and
                    // the content is aligned to the top; otherwise it is centred vertically in the
                    // line.
                    val reservedWidth = reservedWidthAt?.invoke(annotation.start)
                    val y = top + (reservedWidth ?: 0f)
                    val alignment = if (reservedWidth == null) Alignment.CenterStart else Alignment.TopStart
                    val gap = inlineGaps[segment.id]
                    // Sub-pixel error introduced by rounding the gap to whole pixels.
                    val gapCorrection = with(density) { inlineGap.roundToPx() - inlineGap.toPx() }
                    val leadingCorrection = if (gap?.leading == true) gapCorrection else 0f
                    val trailingCorrection = if (gap?.trailing == true) gapCorrection else 0f
                    // The leading padding is rounded in the layout, so its rounding error is
                    // cancelled by shifting the content back against the reading direction.
                    val trailingLayoutCorrection = if (layoutDirection == LayoutDirection.Ltr) {
                        -leadingCorrection
                    } else {
                        leadingCorrection
                    }
                    // The two widths are remembered per segment id, so a segment whose id changes
                    // starts again from zero.
                    val contentWidth = remember(segment.id) { mutableStateOf(0f) }
                    val trailingRemainderWidth = remember(segment.id) { mutableStateOf(0f) }
                    // Runs after every successful composition; nothing is reported until the first
                    // measurement arrives. With contentWidth 60, remainder 8 and both gaps at 0.5,
                    // the reported width is 60 - 8 - 0.5 - 0.5 = 51.
                    SideEffect {
                        if (contentWidth.value > 0f) {
                            val reservedWidthWithoutRemainder =
                                contentWidth.value - trailingRemainderWidth.value
                            onReservedWidthChanged(
                                segment.id,
                                reservedWidthWithoutRemainder - leadingCorrection - trailingCorrection,
                            )
                        }
                    }
                    // The offset places the box on whole pixels, and the graphics layer adds back
                    // the fractional part, so it is drawn at the exact glyph position.
                    Box(
                        modifier = Modifier
                            .offset { IntOffset(bounds.left.roundToInt(), y.roundToInt()) }
                            .graphicsLayer {
                                translationX = bounds.left - bounds.left.roundToInt()
                                translationY = y - y.roundToInt()
                            }
                            .height(height)
                            .wrapContentSize(alignment, unbounded = true),
                        contentAlignment = alignment,
                    ) {
                        val inlineModifier = if (segment.id in selectedSegments) {
                            Modifier.background(selectedSegmentBackground, RoundedCornerShape(4.dp))
                        } else {
                            Modifier
                        }
                        // onSizeChanged sits before padding in the chain, so contentWidth includes
                        // both gap paddings.
                        Box(
                            modifier = inlineModifier
                                .onSizeChanged { size -> contentWidth.value = size.width.toFloat() }
                                .padding(
                                    start = if (gap?.leading == true) inlineGap else 0.dp,
                                    end = if (gap?.trailing == true) inlineGap else 0.dp,
                                ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Content inside can report a trailing remainder width, which the
                            // SideEffect above subtracts from the reserved width.
                            CompositionLocalProvider(
                                LocalInlineSegmentTrailingRemainder provides { width ->
                                    trailingRemainderWidth.value = width
                                },
                            ) {
                                Box(
                                    modifier = Modifier.graphicsLayer {
                                        translationX = trailingLayoutCorrection
                                    },
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    type.content(InputAreaSegmentScope(model, true), segment)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only non-empty text segments count as neighbours. A plugin gets leading padding when the text
 * before it does not end in whitespace, and trailing padding when anything but whitespace-led text
 * follows it. For ["hi", P, " x"], P has leading true and trailing false; between two adjacent
 * plugins, only the first one gets trailing padding.
 */
fun inputSegmentInlineGaps(
    segments: List<InputSegment>,
): Map<String, InputSegmentInlineGaps> {
    // Dropping empty text segments keeps last() and first() below from failing on an empty string.
    val sourceSegments = segments.filterNot { it is InputSegment.Text && it.text.isEmpty() }
    return sourceSegments.mapIndexedNotNull { index, segment ->
        val plugin = segment as? InputSegment.Plugin ?: return@mapIndexedNotNull null
        val previous = sourceSegments.getOrNull(index - 1)
        val next = sourceSegments.getOrNull(index + 1)
        plugin.id to InputSegmentInlineGaps(
            leading = previous is InputSegment.Text && !previous.text.last().isWhitespace(),
            trailing = next != null && (next !is InputSegment.Text || !next.text.first().isWhitespace()),
        )
    }.toMap()
}

// Returns the index at which a single '@' was inserted into [previous] to get [next], or null.
fun findSingleInsertedAt(
    previous: String,
    next: String,
): Int? {
    // Example: previous "ab" and next "a@b" give a common prefix of 1, next[1] is '@' and both
    // remainders are "b", so 1 is returned.
    if (next.length != previous.length + 1) return null

    // With a run of '@', the prefix covers the existing ones, so "a@" to "a@@" returns 2, the
    // index after them.
    val start = previous.commonPrefixWith(next).length
    if (next.getOrNull(start) != '@') return null
    return start.takeIf { previous.drop(start) == next.drop(start + 1) }
}
