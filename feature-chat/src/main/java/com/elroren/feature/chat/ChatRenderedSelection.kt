/*
 * Tracks one text selection that can span several rendered chat text nodes, each registered under
 * an arbitrary key. The update and remove methods change the node map and drop the cached
 * reading-order list, which orderedNodes rebuilds together with the key-to-index map that range
 * depends on. The initialize method sets both endpoints from a press, and drag then moves one
 * endpoint while the other stays fixed. The range method gives each node's selected slice, and
 * copiedText gathers those slices. Changes to the node map bump layoutRevision, a Compose state,
 * only while active is true.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange

class ChatRenderedSelection {
    private val registeredNodes = LinkedHashMap<Any, ChatRenderedSelectionNode>()
    val nodes: Map<Any, ChatRenderedSelectionNode>
        get() = registeredNodes
    /**
     * Increments only while active is true, so Compose readers re-derive selection geometry when
     * nodes change during a selection.
     */
    var layoutRevision by mutableStateOf(0)
        private set
    var active = false
    var start by mutableStateOf<ChatRenderedSelectionPoint?>(null)
    var end by mutableStateOf<ChatRenderedSelectionPoint?>(null)
    var dragging by mutableStateOf(false)
    /**
     * Set to null by update and remove; nodeIndices is only current after orderedNodes has rebuilt
     * this list.
     */
    private var orderedCache: List<ChatRenderedSelectionNode>? = null
    private var nodeIndices: Map<Any, Int> = emptyMap()

    /**
     * Returns false and leaves start and end untouched if no visible node contains the press, the
     * press is more than 8 pixels beside the line's text, or the fragment is empty once clipped.
     */
    fun initialize(position: Offset): Boolean {
        val node = orderedNodes().firstOrNull {
            it.visibleEnd > 0 && it.visibleBounds.contains(position)
        } ?: return false
        val offset = node.pointAt(position)
        val line = node.layout.getLineForOffset(offset)
        val x = position.x - node.origin.x
        // Ignore presses that land too far beside the text of the line.
        if (x < node.layout.getLineLeft(line) - 8f || x > node.layout.getLineRight(line) + 8f) return false
        val model = ChatTextSelectionModel(
            text = node.text,
            copyExcludedRanges = node.excluded,
            layoutOnlyExcludedRanges = if (node.preserveWhitespace) listOf(TextRange(0, node.text.length)) else emptyList(),
        )
        val range = chatTextFragmentRange(model, offset) ?: return false
        // Clips the fragment to the node's visible lines; for example, a fragment of 5..20 with
        // visibleEnd 12 becomes 5..12.
        val visibleEnd = range.end.coerceAtMost(node.visibleEnd)
        if (range.start >= visibleEnd) return false
        start = ChatRenderedSelectionPoint(node.key, range.start)
        end = ChatRenderedSelectionPoint(node.key, visibleEnd)
        return true
    }

    /**
     * The isStart flag moves start and keeps end fixed. The search covers only nodes at or before
     * the fixed node for start, or at or after it for end, so start never passes end in reading
     * order.
     */
    fun drag(position: Offset, isStart: Boolean) {
        val nodes = orderedNodes()
        val fixedPoint = (if (isStart) end else start) ?: return
        val fixedNode = nodes.indexOfFirst { it.key == fixedPoint.key }
        if (fixedNode < 0) return
        val target = (if (isStart) nodes.take(fixedNode + 1) else nodes.drop(fixedNode))
            .filter { it.visibleEnd > 0 && it.visibleBounds.width > 0f && it.visibleBounds.height > 0f }
            .minByOrNull { selectionDistance(position, it.visibleBounds) } ?: return

        // On the fixed node, at least one character stays selected: with end fixed at 10, start
        // can reach at most 9, and with start fixed at 4, end must be at least 5.
        val minimum = if (!isStart && target.key == fixedPoint.key) fixedPoint.offset + 1 else 0
        val maximum = if (isStart && target.key == fixedPoint.key) fixedPoint.offset - 1 else target.visibleEnd
        // No room is left, for example when end is fixed at offset 0 and start is dragged on the
        // same node, giving a maximum of -1.
        if (minimum > maximum) return

        val offset = target.pointAt(position)
        val targetOffset = chatTextSelectionBoundaryOffset(
            offset,
            target.excluded,
            if (isStart) {
                ChatTextSelectionBoundary.Start
            } else {
                ChatTextSelectionBoundary.End
            },
            minimum,
            maximum,
        )
        if (isStart) start = ChatRenderedSelectionPoint(target.key, targetOffset)
        else end = ChatRenderedSelectionPoint(target.key, targetOffset)
    }

    fun update(node: ChatRenderedSelectionNode) {
        // Data-class equality skips an unchanged node, so neither the cache nor the revision is
        // touched.
        if (nodes[node.key] == node) return
        registeredNodes[node.key] = node
        orderedCache = null
        if (active) layoutRevision += 1
    }

    fun remove(key: Any) {
        if (registeredNodes.remove(key) == null) return
        orderedCache = null
        if (active) layoutRevision += 1
    }

    fun orderedNodes(): List<ChatRenderedSelectionNode> {
        orderedCache?.let { return it }
        // Reading order: top to bottom, then left to right.
        val ordered = nodes.values.filter { it.layoutEnd > 0 }
            .sortedWith(compareBy({ it.origin.y }, { it.origin.x }))
        orderedCache = ordered
        nodeIndices = ordered.withIndex().associate { it.value.key to it.index }
        return ordered
    }

    fun range(node: ChatRenderedSelectionNode): TextRange? {
        val start = start ?: return null
        val end = end ?: return null
        // Called only to refresh nodeIndices.
        orderedNodes()
        val startNode = nodeIndices[start.key] ?: return null
        val endNode = nodeIndices[end.key] ?: return null
        val nodeIndex = nodeIndices[node.key] ?: return null
        if (startNode < 0 || endNode < startNode || nodeIndex !in startNode..endNode) return null
        // The start node is cut from the start offset and the end node up to the end offset; nodes
        // in between are taken whole, from 0 to layoutEnd.
        val range = TextRange(
            start = if (nodeIndex == startNode) start.offset.coerceAtMost(node.layoutEnd) else 0,
            end = if (nodeIndex == endNode) end.offset.coerceAtMost(node.layoutEnd) else node.layoutEnd,
        )
        // Collapsed ranges become null, so copiedText skips nodes with nothing selected.
        return range.takeUnless { it.collapsed }
    }

    /**
     * Gives one piece per node that has a selected range, in reading order, joined with newlines.
     */
    fun copiedText(): String {
        val ordered = orderedNodes()
        return ordered.mapNotNull { node ->
            val range = range(node) ?: return@mapNotNull null
            selectedChatText(
                text = node.text,
                start = range.start,
                end = range.end,
                excludedRanges = node.excluded,
                preservedWhitespaceRanges = if (node.preserveWhitespace) node.excluded else emptyList(),
                layoutOnlyExcludedRanges = if (node.preserveWhitespace) listOf(TextRange(0, node.text.length)) else emptyList(),
            )
        }.joinToString("\n")
    }
}
