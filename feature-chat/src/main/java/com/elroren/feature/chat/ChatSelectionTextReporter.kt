/*
 * Feeds one rendered chat text into a shared ChatRenderedSelection and paints that text's part of
 * the selection. The modifier captures window coordinates and onTextLayout captures the text
 * layout. Once both exist, report pushes a node keyed by a private identity object. Drawing looks
 * that node up by key, asks the selection for its range, and fills the line rectangles of each
 * range piece that is not excluded. dispose removes the node under the same key.
 */
package com.elroren.feature.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

class ChatSelectionTextReporter(
    private val selection: ChatRenderedSelection?,
    private val excluded: List<TextRange>,
    private val preserveWhitespace: Boolean,
) {
    private var coordinates: LayoutCoordinates? = null
    private var layout: TextLayoutResult? = null
    /**
     * Each reporter gets a fresh identity object, so nodes from different texts never collide in
     * the shared map.
     */
    private val key = Any()

    /**
     * With no selection the modifier is empty, no callbacks are installed, and report returns at
     * once.
     */
    val modifier: Modifier = if (selection == null) {
        Modifier
    } else {
        Modifier
            .onGloballyPositioned {
                coordinates = it
                report()
            }
            .drawBehind {
                // Nothing is drawn until the selection has a start.
                selection.start ?: return@drawBehind
                // Read only so that drawing observes layout changes.
                selection.layoutRevision
                // Draws from the node stored in the selection rather than from local fields, so
                // the paint matches what was last reported.
                val actual = selection.nodes[key] ?: return@drawBehind
                val range = selection.range(actual) ?: return@drawBehind
                chatTextSelectionVisibleRanges(range, actual.excluded).forEach { visibleRange ->
                    chatSelectionLineRects(actual.layout, visibleRange).forEach { rect ->
                        drawRect(
                            color = ChatSelectionColor.copy(alpha = 0.3f),
                            topLeft = rect.topLeft,
                            size = rect.size,
                        )
                    }
                }
            }
    }

    fun onTextLayout(result: TextLayoutResult) {
        layout = result
        report()
    }

    fun dispose() {
        selection?.remove(key)
    }

    private fun report() {
        val actualSelection = selection ?: return
        // Either callback may arrive first; a report is sent only once attached coordinates and a
        // layout both exist.
        val actualCoordinates = coordinates?.takeIf(LayoutCoordinates::isAttached) ?: return
        val actualLayout = layout ?: return
        actualSelection.update(
            ChatRenderedSelectionNode(
                key = key,
                layout = actualLayout,
                origin = actualCoordinates.positionInWindow(),
                visibleBounds = actualCoordinates.boundsInWindow(),
                excluded = excluded,
                preserveWhitespace = preserveWhitespace,
            ),
        )
    }
}
