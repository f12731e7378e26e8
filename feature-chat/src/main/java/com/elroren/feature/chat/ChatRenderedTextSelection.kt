/*
 * Lets one selection span several rendered chat text nodes. ChatRenderedTextSelection owns a
 * shared ChatRenderedSelection and exposes it to descendants through LocalChatRenderedSelection.
 * Each text node gets a reporter bound to that selection, and the reporter is disposed when the
 * node leaves composition. When a request offset arrives, the selection is initialized once, and
 * controls appear only for a request that has been served.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

/**
 * Ranges annotated with this tag become the reporter's default excluded ranges.
 */
const val ChatSelectionExcludeAnnotation = "chat-selection-exclude"

val ChatSelectionColor = Color(0xFF0D9488)

/**
 * Defaults to null, so text composed outside ChatRenderedTextSelection gets reporters with no
 * selection.
 */
val LocalChatRenderedSelection: ProvidableCompositionLocal<ChatRenderedSelection?> =
    staticCompositionLocalOf { null }

// Squared distance from the point to the nearest point of the bounds.
internal fun selectionDistance(point: Offset, bounds: Rect): Float {
    // Clamping the point into the bounds makes the delta zero inside them. For example, x=5
    // against left=10 gives deltaX=-5, which adds 25.
    val deltaX = point.x - point.x.coerceIn(bounds.left, bounds.right)
    val deltaY = point.y - point.y.coerceIn(bounds.top, bounds.bottom)
    return deltaX * deltaX + deltaY * deltaY
}

/**
 * Returns one rect per line the range covers, spanning the leftmost to rightmost glyph box and the
 * full line height.
 */
internal fun chatSelectionLineRects(layout: TextLayoutResult, range: TextRange): List<Rect> {
    if (range.collapsed || layout.lineCount == 0) return emptyList()
    val text = layout.layoutInput.text.text
    val start = range.min.coerceIn(0, text.length)
    val end = range.max.coerceIn(start, text.length)
    // Clamping can empty the range. For example, (8,12) on 5-char text becomes 5..5.
    if (start == end) return emptyList()
    return buildList {
        // Uses end - 1 so a range ending right at a line start does not pull in that line.
        for (line in layout.getLineForOffset(start)..layout.getLineForOffset(end - 1)) {
            val lineStart = maxOf(start, layout.getLineStart(line))
            val lineEnd = minOf(end, layout.getLineEnd(line, false))
            // Newline characters and zero-width boxes are dropped, so a line with only a line
            // break yields no rect.
            val contentRects = (lineStart until lineEnd)
                .filter { text[it] != '\n' && text[it] != '\r' }
                .map(layout::getBoundingBox)
                .filter { it.width > 0f }
            if (contentRects.isEmpty()) continue
            add(
                Rect(
                    left = contentRects.minOf { it.left },
                    top = layout.getLineTop(line),
                    right = contentRects.maxOf { it.right },
                    bottom = layout.getLineBottom(line)
                )
            )
        }
    }
}

@Composable
internal fun rememberChatSelectionTextReporter(
    text: AnnotatedString,
    excludedRanges: List<TextRange> = text.getStringAnnotations(
        ChatSelectionExcludeAnnotation, 0, text.length
    ).map { TextRange(it.start, it.end) },
    isVisible: Boolean = false
): ChatSelectionTextReporter {
    val selection = LocalChatRenderedSelection.current
    // A change in any key builds a new reporter, and the DisposableEffect keyed on it disposes the
    // previous one.
    val reporter = remember(selection, text, excludedRanges, isVisible) {
        ChatSelectionTextReporter(selection, excludedRanges, isVisible)
    }
    DisposableEffect(reporter) { onDispose(reporter::dispose) }
    return reporter
}

@Composable
internal fun ChatRenderedTextSelection(
    request: Offset?,
    onCopy: (String) -> Unit,
    onUnavailable: () -> Unit,
    content: @Composable () -> Unit
) {
    val selection = remember { ChatRenderedSelection() }
    // The last request that initialization was attempted for.
    var servedRequest by remember { mutableStateOf<Offset?>(null) }
    // Runs after each successful composition, keeping the selection's active flag in step with the
    // request.
    SideEffect { selection.active = request != null }
    // Restarts on a new request and on every layout revision.
    LaunchedEffect(request, selection.layoutRevision) {
        if (request == null) {
            selection.start = null
            selection.end = null
            servedRequest = null
            return@LaunchedEffect
        }
        // A layout revision for an already-served request only checks that both endpoint nodes are
        // still registered.
        if (servedRequest == request) {
            if (
                !selection.nodes.containsKey(selection.start?.key) ||
                    !selection.nodes.containsKey(selection.end?.key)
            ) {
                onUnavailable()
            }
            return@LaunchedEffect
        }
        // Give the text nodes a frame to register before initializing.
        if (selection.nodes.isEmpty()) withFrameNanos {}
        // Set before initializing, so later relaunches for the same request take the check branch
        // instead of reinitializing.
        servedRequest = request
        if (!selection.initialize(request)) onUnavailable()
    }
    CompositionLocalProvider(LocalChatRenderedSelection provides selection) {
        Box(content = { content() })
    }
    // Controls are hidden while a new request is still waiting for its frame and initialization.
    val visibleRequest = request?.takeIf { servedRequest == it }
    if (visibleRequest != null) {
        ChatRenderedSelectionControls(selection = selection, onCopy = onCopy)
    }
}
