/*
 * Computes the height a long chat message may show when collapsed, and the scroll shift that keeps
 * it in view when it expands or collapses. Rendered line rectangles are merged into visual lines,
 * and the bottom of the last allowed line gives the cut height; a fallback estimates lines from
 * the content height and the line height alone. For a transition, one viewport edge is chosen as
 * the anchor and read before and after, and the difference is the scroll delta. The file also
 * builds scope-keyed requests to expand unread or targeted messages, and trims insertion-ordered
 * maps and sets to a size limit.
 */
package com.elroren.feature.chat

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindow
import kotlin.math.ceil

/**
 * The bounds are in window coordinates: top is the window y, and bottom adds the layout's pixel
 * height.
 */
internal fun LayoutCoordinates.chatMessageCollapseViewportBounds(): ChatMessageCollapseViewportBounds {
    val top = positionInWindow().y
    return ChatMessageCollapseViewportBounds(top = top, bottom = top + size.height)
}

internal fun ChatMessageCollapseViewportBounds.anchorPosition(
    anchor: ChatMessageCollapseViewportAnchor,
): Float = when (anchor) {
    ChatMessageCollapseViewportAnchor.Top -> top
    ChatMessageCollapseViewportAnchor.Bottom -> bottom
}

/**
 * Only a collapse with a trigger that is not at the top anchors the bottom edge; an expand, or a
 * collapse from a top trigger, anchors the top edge.
 */
internal fun chatMessageCollapseViewportAnchorForTransition(
    nextExpanded: Boolean,
    triggerPlacement: ChatMessageCollapseTriggerPlacement = ChatMessageCollapseTriggerPlacement.Bottom,
): ChatMessageCollapseViewportAnchor = if (!nextExpanded && triggerPlacement != ChatMessageCollapseTriggerPlacement.Top) {
    ChatMessageCollapseViewportAnchor.Bottom
} else {
    ChatMessageCollapseViewportAnchor.Top
}

/**
 * For example, before 300f and after 180f gives -120f. The result is null if either input is
 * missing or not finite, or if the difference overflows.
 */
internal fun chatMessageCollapseViewportScrollDelta(
    beforeAnchorPosition: Float?,
    afterAnchorPosition: Float?,
): Float? {
    if (beforeAnchorPosition == null || !beforeAnchorPosition.isFinite()) return null
    if (afterAnchorPosition == null || !afterAnchorPosition.isFinite()) return null
    return (afterAnchorPosition - beforeAnchorPosition).takeIf(Float::isFinite)
}

/**
 * Bubble bounds win over local bounds, so the result is null only when both are null.
 */
internal fun chatMessageCollapseViewportBoundsForPreservation(
    bubbleBounds: ChatMessageCollapseViewportBounds?,
    localBounds: ChatMessageCollapseViewportBounds?,
): ChatMessageCollapseViewportBounds? = bubbleBounds ?: localBounds

/**
 * Rects that are not finite or are at most 0.5 px tall are dropped. The rest are sorted by top,
 * and each one is folded into the previous line when they overlap enough, so the result is ordered
 * by top.
 */
internal fun mergeChatMessageVisualLineRects(
    rects: List<ChatMessageVisualLineRect>,
): List<ChatMessageVisualLineRect> {
    val merged = mutableListOf<ChatMessageVisualLineRect>()
    rects
        .asSequence()
        .filter { rect ->
            rect.top.isFinite() &&
                rect.bottom.isFinite() &&
                rect.bottom - rect.top > MinimumRenderedLineHeightPx
        }
        .sortedWith(compareBy(ChatMessageVisualLineRect::top, ChatMessageVisualLineRect::bottom))
        .forEach { rect ->
            val last = merged.lastOrNull()
            // Only the last merged line is checked; after sorting by top, it is the only likely
            // overlap.
            if (last != null && last.isSameVisualLine(rect)) {
                merged[merged.lastIndex] = ChatMessageVisualLineRect(
                    top = minOf(last.top, rect.top),
                    bottom = maxOf(last.bottom, rect.bottom),
                )
            } else {
                merged += rect
            }
        }
    return merged
}

internal fun chatMessageCollapseMeasurement(
    rects: List<ChatMessageVisualLineRect>,
    lineCount: Int,
    contentTop: Float,
): ChatMessageCollapseMeasurement {
    val merged = mergeChatMessageVisualLineRects(rects)
    // A non-positive lineCount, or text that already fits, gives only the line count and leaves
    // maxHeightPx at its default.
    if (lineCount <= 0 || merged.size <= lineCount) {
        return ChatMessageCollapseMeasurement(visualLineCount = merged.size)
    }
    // With line bottoms 20, 40, 60 and 80, lineCount 3 and contentTop 0, this gives 4 lines and a
    // max height of 60. The height is clamped to zero if that line sits above contentTop.
    return ChatMessageCollapseMeasurement(
        visualLineCount = merged.size,
        maxHeightPx = (merged[lineCount - 1].bottom - contentTop).coerceAtLeast(0f),
    )
}

internal fun chatMessageCollapseFallbackMeasurement(
    contentSize: IntSize,
    lineCount: Int,
    lineHeightPx: Float,
): ChatMessageCollapseMeasurement {
    // Any non-positive input gives an all-default measurement.
    if (contentSize.height <= 0 || lineCount <= 0 || lineHeightPx <= 0f) {
        return ChatMessageCollapseMeasurement()
    }

    // Estimates the line count from the content height and the line height.
    val renderedLineCount = ceil(contentSize.height / lineHeightPx).toInt()
    // For example, a height of 100 and a line height of 24 give ceil(4.17) = 5 lines; a lineCount
    // of 3 then sets the max height to 72.
    if (renderedLineCount <= lineCount) {
        return ChatMessageCollapseMeasurement(visualLineCount = renderedLineCount)
    }

    return ChatMessageCollapseMeasurement(
        visualLineCount = renderedLineCount,
        maxHeightPx = lineCount * lineHeightPx,
    )
}

internal fun chatMessageCollapseCacheKey(
    messageId: String,
    content: String,
): String {
    // Hashes the content into an unsigned 32-bit value.
    var hash = 0L
    for (char in content) {
        // Masking after each step keeps the Long within 32 bits, so it cannot overflow however
        // long the content is.
        hash = (hash * HashMultiplier + char.code) and UnsignedIntMask
    }
    val keyId = if (messageId.isBlank()) "unknown" else messageId
    // The key changes when the id, the length or the hash changes, and a blank id falls back to
    // "unknown".
    return "$keyId:${content.length}:$hash"
}

private fun ChatMessageVisualLineRect.isSameVisualLine(
    other: ChatMessageVisualLineRect,
): Boolean {
    // For example, spans 10–20 and 14–26 overlap by 6; the shorter height is 10, and 0.6 ≥ 0.5, so
    // they count as the same line.
    val overlap = minOf(bottom, other.bottom) - maxOf(top, other.top)
    if (overlap <= 0f) return false

    val minHeight = minOf(bottom - top, other.bottom - other.top)
    if (minHeight <= 0f) return false

    return overlap / minHeight >= SameLineMinimumOverlapRatio
}

private const val MinimumRenderedLineHeightPx = 0.5f

/**
 * Returns the first trimmed, non-blank conversation id in list order, or null if there is none.
 */
private fun List<ChatMessage>.firstNonBlankConversationId(): String? {
    return asSequence()
        .mapNotNull { message -> message.conversationId?.value?.trim()?.takeIf(String::isNotBlank) }
        .firstOrNull()
}

internal fun chatInitialUnreadExpansionRequest(messages: List<ChatMessage>): ChatInitialUnreadExpansionRequest? {
    // Only a ChatMessageWindow carries unreadCount and sessionId, so any other list gives null.
    val window = messages as? ChatMessageWindow ?: return null
    // There is no request while unread messages are reported but the window holds none.
    if (window.unreadCount > 0 && window.isEmpty()) return null

    val sessionId = window.sessionId.trim().takeIf(String::isNotBlank) ?: return null
    val conversationId = messages.firstNonBlankConversationId()
    // The scope key is "session:conversation", or just the session when no conversation id is
    // found.
    val conversationKey = if (conversationId != null) {
        "$sessionId:$conversationId"
    } else {
        sessionId
    }
    return ChatInitialUnreadExpansionRequest(
        scopeKey = conversationKey,
        messageIds = chatInitialUnreadExpandedMessageIds(messages, window.unreadCount),
    )
}

internal fun chatInitialUnreadExpandedMessageIds(
    messages: List<ChatMessage>,
    unreadCount: Int,
): Set<String> {
    val safeUnreadCount = unreadCount.coerceAtLeast(0)
    if (safeUnreadCount == 0) return emptySet()

    // The unread messages are taken as the last ones in the list. Blank ids are dropped, and
    // linkedSetOf keeps list order and drops duplicates, so the set may be smaller than
    // unreadCount.
    return messages.takeLast(safeUnreadCount)
        .mapNotNull { message -> message.id.value.trim().takeIf(String::isNotBlank) }
        .toCollection(linkedSetOf())
}

internal fun chatTargetMessageExpansionRequest(
    messages: List<ChatMessage>,
    targetMessageId: String?,
): ChatTargetMessageExpansionRequest? {
    val resolvedTargetMessageId = targetMessageId?.trim()?.takeIf(String::isNotBlank) ?: return null
    // A target matches either the server id or localId, but the request always carries the server
    // id and fails if that id is blank.
    val message = messages.firstOrNull { existing ->
        existing.id.value == resolvedTargetMessageId || existing.localId == resolvedTargetMessageId
    } ?: return null
    val messageId = message.id.value.trim().takeIf(String::isNotBlank) ?: return null
    val sessionId = message.sessionId.value.trim().takeIf(String::isNotBlank) ?: return null
    val conversationId = message.conversationId?.value?.trim()?.takeIf(String::isNotBlank)
    return ChatTargetMessageExpansionRequest(
        scopeKey = if (conversationId != null) {
            "$sessionId:$conversationId"
        } else {
            sessionId
        },
        messageId = messageId,
    )
}

internal fun <K, V> LinkedHashMap<K, V>.putLatest(
    key: K,
    value: V,
) {
    // Removing first moves an existing key to the end, because a plain put keeps its old insertion
    // position.
    remove(key)
    put(key, value)
}

internal fun <K, V> LinkedHashMap<K, V>.trimToSize(maxSize: Int) {
    val maxEntries = maxSize.coerceAtLeast(0)
    // Evicts from the front, the oldest by insertion or putLatest, until the size fits; a negative
    // max clears everything.
    while (size > maxEntries) {
        remove(keys.firstOrNull() ?: return)
    }
}

internal fun <T> LinkedHashSet<T>.trimToSize(maxSize: Int) {
    val maxEntries = maxSize.coerceAtLeast(0)
    // Evicts the earliest-inserted elements first until the size fits.
    while (size > maxEntries) {
        remove(firstOrNull() ?: return)
    }
}

private const val MaxCollapseCacheSize = 500
private const val SameLineMinimumOverlapRatio = 0.5f
private const val HashMultiplier = 31L
private const val UnsignedIntMask = 0xffff_ffffL
