/*
 * Lays out chat markdown links that must stay on one ellipsized line. Consecutive inlines sharing
 * a link URL are grouped into runs, and each run is measured as a single line. Its width is capped
 * to the width the enclosing box reports. Every inline index in the run maps to that run's layout.
 * The measuring box learns its width only after a layout pass, so content first sees an unbounded
 * width and then recomposes with the real one.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Groups consecutive inlines that share the same link URL into runs.
 */
fun List<ChatMarkdownInline>.chatMarkdownLinkRuns(): List<ChatMarkdownLinkRun> {
    val runs = mutableListOf<ChatMarkdownLinkRun>()
    var index = 0
    while (index < size) {
        val url = this[index].style.linkUrl
        if (url == null) {
            index += 1
            continue
        }
        // The run grows only while the next inline carries an equal URL, so the same URL after a
        // gap starts a new run: URLs [null, A, A, B, null, A] give runs 1 until 3 for A, 3 until 4
        // for B and 5 until 6 for A.
        var endExclusive = index + 1
        while (endExclusive < size && this[endExclusive].style.linkUrl == url) {
            endExclusive += 1
        }
        runs += ChatMarkdownLinkRun(
            startIndex = index,
            endExclusive = endExclusive,
            url = url,
            inlines = subList(index, endExclusive),
        )
        index = endExclusive
    }
    return runs
}

@Composable
fun ChatMarkdownMeasuredWidthBox(
    measureWidth: Boolean = true,
    content: @Composable (maxWidth: Dp) -> Unit,
) {
    // Without measurement the content is told the width is unbounded, which leaves capped link
    // widths at their natural size.
    if (!measureWidth) {
        content(Dp.Infinity)
        return
    }

    var measuredWidthPx by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { measuredWidthPx = it.width },
    ) {
        // Zero means no size has been reported yet, so the first pass hands content Dp.Infinity
        // and onSizeChanged triggers a recomposition with the measured width.
        content(if (measuredWidthPx > 0) with(density) { measuredWidthPx.toDp() } else Dp.Infinity)
    }
}

@Composable
fun rememberChatMarkdownSingleLineLinkLayouts(
    inlines: List<ChatMarkdownInline>,
    maxWidth: Dp,
    textStyle: TextStyle,
    palette: ChatMarkdownPalette,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
): Map<Int, ChatMarkdownSingleLineLinkLayout> {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Keyed on every input plus the measurer and density, so runs are re-measured whenever text,
    // width, style or density changes.
    return remember(
        inlines,
        maxWidth,
        textStyle,
        palette,
        inlineVisualStyle,
        textMeasurer,
        density,
    ) {
        // Inline presentation needs no fixed layouts, so the map is empty.
        if (inlineVisualStyle.linkPresentation != ChatMarkdownLinkPresentation.SingleLineEllipsis) {
            return@remember emptyMap()
        }

        val linkColor = inlineVisualStyle.linkColor
        val linkStyle = textStyle.copy(
            color = linkColor,
            lineHeight = inlineVisualStyle.linkLineHeight ?: textStyle.lineHeight,
        )
        val layoutsByInlineIndex = mutableMapOf<Int, ChatMarkdownSingleLineLinkLayout>()

        for (run in inlines.chatMarkdownLinkRuns()) {
            // Rebuilds the run's text from each inline's own span style, so every part keeps its
            // styling inside the link.
            val text = AnnotatedString.Builder().apply {
                run.inlines.forEach { inline ->
                    pushStyle(inline.toSpanStyle(palette, inlineVisualStyle))
                    append(inline.text)
                    pop()
                }
            }.toAnnotatedString()
            // Measured unwrapped on one line with the link style to get the run's natural width in
            // pixels.
            val measuredWidth = textMeasurer.measure(
                text,
                linkStyle,
                softWrap = false,
                maxLines = 1,
            ).size.width
            val layout = ChatMarkdownSingleLineLinkLayout(
                run.startIndex,
                run.endExclusive,
                run.url,
                text,
                with(density) {
                    // The pixel width is converted to dp, capped, then converted to sp through the
                    // current density.
                    chatMarkdownCappedLinkWidth(
                        naturalWidth = measuredWidth.toDp(),
                        maxWidth = maxWidth,
                    ).toSp()
                },
                inlineVisualStyle.linkLineHeight ?: textStyle.lineHeight,
                linkStyle,
            )
            // Every inline of the run points at the same layout object, so the keys cover
            // startIndex until endExclusive.
            for (index in run.startIndex until run.endExclusive) {
                layoutsByInlineIndex[index] = layout
            }
        }

        layoutsByInlineIndex
    }
}

/**
 * Clamps the natural link width to at least 1.dp and at most [maxWidth] when [maxWidth] is finite.
 */
fun chatMarkdownCappedLinkWidth(
    naturalWidth: Dp,
    maxWidth: Dp,
): Dp {
    // An infinite or NaN maximum leaves the width untouched; otherwise 300.dp with a 200.dp limit
    // gives 200.dp, 0.5.dp gives 1.dp, and a 0.dp limit is raised to 1.dp so the range stays
    // valid.
    return if (maxWidth.value.isFinite() && !maxWidth.value.isNaN()) {
        naturalWidth.coerceIn(1.dp, maxWidth.coerceAtLeast(1.dp))
    } else {
        naturalWidth
    }
}

@Composable
fun ChatMarkdownSingleLineLink(
    layout: ChatMarkdownSingleLineLinkLayout,
    color: Color? = null,
) {
    // A given color is layered over the stored spans together with an underline across the whole
    // text; a null color keeps the text as laid out.
    val text = remember(layout.text, color) {
        if (color == null) {
            layout.text
        } else {
            AnnotatedString.Builder().apply {
                append(layout.text)
                addStyle(
                    SpanStyle(
                        color = color,
                        textDecoration = TextDecoration.Underline,
                    ),
                    start = 0,
                    end = length,
                )
            }.toAnnotatedString()
        }
    }

    // Fills the space the caller sized and cuts overflow to one ellipsized line.
    Text(
        text = text,
        modifier = Modifier.fillMaxSize(),
        style = layout.style,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
    )
}
