/*
 * Wraps another visual transformation and splits its output into paragraphs at soft wraps that
 * follow whitespace or a zero-width space. Each paragraph gets a paragraph style from a line box,
 * and that box allows for a widget when the paragraph overlaps a segment annotation or is the
 * first one with a leading widget. filter stores the measured layout, offset mapping and ranges.
 * correctedTapOffset and widgetTop read only that stored state, so they give results only after a
 * filter call that styled text. compensateLineHeightBaseline measures a second time and adds
 * baseline shifts on top.
 */
package com.elroren.inputarea

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import kotlin.math.max
import kotlin.math.min

class InputEditorParagraphTransformation(
    private val delegate: VisualTransformation,
    private val measurer: TextMeasurer,
    private val textStyle: TextStyle,
    private val maxWidthPx: Int,
    private val density: Density,
    private val fontMetrics: InputEditorFontMetrics,
    private val textLineHeightPx: Float,
    private val widgetHeightPx: Float,
    private val widgetIconHeightPx: Float,
    private val hasLeadingWidget: Boolean,
) : VisualTransformation {
    /**
     * Half-open range [start, end) of display-text offsets, with the line box used to style it.
     */
    data class ParagraphRange(
        val start: Int,
        val end: Int,
        val box: InputEditorLineBox,
    )

    /**
     * Null whenever the last filter call returned the delegate's text unstyled, which makes
     * correctedTapOffset return null.
     */
    private var nativeLayout: TextLayoutResult? = null
    private var offsetMapping: OffsetMapping = OffsetMapping.Identity
    private var ranges: List<ParagraphRange> = emptyList()

    /**
     * Takes the line index from the displayed layout, then resolves x against the stored unstyled
     * layout. Returns an original-text offset only when it differs from the displayed layout's own
     * answer, otherwise null.
     */
    fun correctedTapOffset(
        displayed: TextLayoutResult,
        position: Offset,
    ): Int? {
        val layout = nativeLayout ?: return null
        // A line index from one layout only means the same line in the other if both have the same
        // text and line count.
        if (displayed.layoutInput.text.text != layout.layoutInput.text.text ||
            displayed.lineCount != layout.lineCount
        ) {
            return null
        }
        val line = displayed.getLineForVerticalPosition(position.y)
        // Uses the vertical middle of that line in the unstyled layout, so the result depends only
        // on the tap's x within the chosen line.
        val nativeOffset = offsetMapping.transformedToOriginal(
            layout.getOffsetForPosition(
                Offset(
                    x = position.x,
                    y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f,
                ),
            ),
        )
        val displayOffset = offsetMapping.transformedToOriginal(displayed.getOffsetForPosition(position))
        return nativeOffset.takeIf { it != displayOffset }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        val transformed = delegate.filter(text)
        val displayText = transformed.text
        val widgetRanges = displayText.getStringAnnotations("coze-input-segment", 0, displayText.length)
        // Skips styling when there is no width, no text, or nothing that needs a taller box.
        if (maxWidthPx <= 0 || displayText.isEmpty() || (widgetRanges.isEmpty() && !hasLeadingWidget)) {
            nativeLayout = null
            ranges = emptyList()
            return transformed
        }
        // Measured without line height so that line tops, bottoms and baselines are the font's
        // natural ones.
        val layout = measurer.measure(
            text = displayText,
            style = textStyle.copy(lineHeight = TextUnit.Unspecified, lineHeightStyle = null),
            constraints = Constraints(maxWidth = maxWidthPx),
        )
        // Soft wraps after whitespace (not hard newlines) that fall outside any segment annotation
        val lineEnds = (0 until layout.lineCount - 1)
            .map { line -> layout.getLineEnd(line, visibleEnd = false) }
            .filter { offset ->
                offset in 1 until displayText.length &&
                    displayText[offset - 1] != '\n' &&
                    (displayText[offset - 1].isWhitespace() || displayText[offset - 1] == '\u200B') &&
                    widgetRanges.none { widget -> offset > widget.start && offset < widget.end }
            }
        // The text length is always the last boundary, so the ranges cover the text with no gaps.
        // For example, "ab cd" wrapped after "ab " gives boundaries [3, 5] and ranges [0,3) and
        // [3,5).
        val boundaries = (lineEnds.distinct() + displayText.length)
        val nextRanges = mutableListOf<ParagraphRange>()
        var start = 0
        boundaries.forEach { end ->
            val startsWithWidget = if (start == 0 && hasLeadingWidget) {
                true
            } else {
                // Overlap test: a widget at [2,4) matches the paragraph [0,3) because 2 < 3 and 4
                // > 0.
                widgetRanges.any { widget -> widget.start < end && widget.end > start }
            }
            nextRanges += ParagraphRange(
                start = start,
                end = end,
                box = inputEditorLineBox(
                    metrics = fontMetrics,
                    textLineHeight = textLineHeightPx,
                    widgetHeight = widgetHeightPx,
                    widgetIconHeight = widgetIconHeightPx,
                    hasWidget = startsWithWidget,
                ),
            )
            start = end
        }
        val styledText = AnnotatedString.Builder().run {
            append(displayText)
            nextRanges.forEach { range ->
                val line = layout.getLineForOffset(range.start)
                val lineTop = layout.getLineTop(line)
                addStyle(
                    range.box.paragraphStyle(
                        density,
                        layout.getLineBottom(line) - lineTop,
                        layout.getLineBaseline(line) - lineTop,
                        fontMetrics.snapLeadingToPixels,
                    ),
                    start = range.start,
                    end = range.end,
                )
            }
            toAnnotatedString()
        }
        // State is stored only on the styled path, and it matches the text returned below.
        nativeLayout = layout
        offsetMapping = transformed.offsetMapping
        ranges = nextRanges
        // Reuses the delegate's offset mapping because styling adds no characters.
        return TransformedText(compensateLineHeightBaseline(styledText, nextRanges), transformed.offsetMapping)
    }

    // Shifts each paragraph's baseline so text sits on the line box baseline; span font sizes scale the shift
    private fun compensateLineHeightBaseline(
        text: AnnotatedString,
        paragraphRanges: List<ParagraphRange>,
    ): AnnotatedString {
        // A non-positive ascent would make the division below meaningless.
        if (!fontMetrics.compensateProportionalLineHeight || fontMetrics.ascent <= 0f) return text
        // Measured with the full text style, line height included, to find where the baseline
        // actually lands.
        val layout = measurer.measure(
            text = text,
            style = textStyle,
            constraints = Constraints(maxWidth = maxWidthPx),
        )
        val targetSizePx = with(density) { textStyle.fontSize.toPx() }
        return AnnotatedString.Builder().run {
            append(text)
            paragraphRanges.forEach { range ->
                val line = layout.getLineForOffset(range.start)
                val nativeBaseline = layout.getLineBaseline(line) - layout.getLineTop(line)
                // The gap to the box baseline as a fraction of ascent. For example, a box baseline
                // of 30, a measured baseline of 24 and an ascent of 20 give 0.3.
                val baselineShift = (range.box.baseline - nativeBaseline) / fontMetrics.ascent
                addStyle(
                    SpanStyle(baselineShift = BaselineShift(baselineShift)),
                    start = range.start,
                    end = range.end,
                )
                // Spans with their own sp font size get an overlapping shift scaled by target size
                // over span size. For example, target 16px and span 32px turn 0.3 into 0.15.
                text.spanStyles.forEach { source ->
                    val styledStart = max(range.start, source.start)
                    val styledEnd = min(range.end, source.end)
                    // Skips spans outside this paragraph and sizes not given in sp.
                    if (styledStart >= styledEnd || !source.item.fontSize.isSp) return@forEach
                    val sourceSizePx = with(density) { source.item.fontSize.toPx() }
                    if (sourceSizePx <= 0f) return@forEach
                    addStyle(
                        SpanStyle(baselineShift = BaselineShift(baselineShift * targetSizePx / sourceSizePx)),
                        start = styledStart,
                        end = styledEnd,
                    )
                }
            }
            toAnnotatedString()
        }
    }

    /**
     * Returns null for offsets in no range, including the text length itself, and after an
     * unstyled filter call.
     */
    fun widgetTop(offset: Int): Float? =
        ranges.firstOrNull { offset in it.start until it.end }?.box?.widgetTop
}
