/*
 * Turns one text's layout result and its position into per-line rectangles in the content's
 * coordinate space and stores them in the collector under key. The position modifier and
 * onTextLayout each record their part and call report(), which acts only once both parts are
 * present and attached. The internal report overload converts and deduplicates. dispose() clears
 * the cached data and removes the key's lines.
 */
package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult

/**
 * Bridges Compose text callbacks to one message's shared visual-line collector.
 */
class ChatMessageVisualLineReporter(
    private val collector: ChatMessageVisualLineCollector?,
    private val key: Any,
) {
    private var coordinates: LayoutCoordinates? = null
    private var layoutResult: TextLayoutResult? = null
    private var reportedTopInContent: Float? = null
    private var reportedLayoutResult: TextLayoutResult? = null

    /**
     * With no collector the plain Modifier is used, so no position callbacks run.
     */
    val modifier: Modifier = if (collector == null) {
        Modifier
    } else {
        Modifier.onGloballyPositioned { layoutCoordinates ->
            coordinates = layoutCoordinates
            report()
        }
    }

    fun onTextLayout(result: TextLayoutResult) {
        if (collector == null) {
            return
        }
        layoutResult = result
        report()
    }

    fun dispose() {
        coordinates = null
        layoutResult = null
        reportedLayoutResult = null
        reportedTopInContent = null
        collector?.remove(key)
    }

    private fun report() {
        val collector = collector ?: return
        val coordinates = coordinates ?: return
        val result = layoutResult ?: return
        if (!coordinates.isAttached) {
            return
        }
        val topInContent = collector.textTopInContent(coordinates) ?: return
        report(result, topInContent)
    }

    internal fun report(
        result: TextLayoutResult,
        topInContent: Float,
    ) {
        val collector = collector ?: return
        // Skips the update when the same layout object and offset were already reported; the
        // layout is compared by identity.
        if (reportedLayoutResult === result && reportedTopInContent == topInContent) {
            return
        }

        val lines = List(result.lineCount) { line ->
            ChatMessageVisualLineRect(
                top = result.getLineTop(line) + topInContent,
                bottom = result.getLineBottom(line) + topInContent,
            )
        }
        collector.update(key, lines)
        reportedLayoutResult = result
        reportedTopInContent = topInContent
    }
}
