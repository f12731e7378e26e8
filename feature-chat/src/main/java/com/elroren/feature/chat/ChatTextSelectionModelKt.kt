/*
 * Builds a ChatTextSelectionModel from message content and finds the selectable fragment nearest a
 * tapped offset. Content becomes display text with resolved mention texts. User messages are then
 * fed to ChatTextSelectionModelBuilder as inline rich text, and other messages as parsed markdown
 * blocks. Fragment lookup stays within the offset's line, splits it around excluded ranges and
 * trims whitespace from each piece.
 */
@file:JvmName("ChatTextSelectionModelKt")

package com.elroren.feature.chat

import androidx.compose.ui.text.TextRange
import com.elroren.domain.conversation.ChatMessageMember

private const val ChatTextSelectionListGutter = "  "
private const val ChatTextSelectionQuoteGutter = "  "

internal fun chatMessageTextSelectionModel(
    content: String,
    atMembers: List<ChatMessageMember>,
    mentionFallbackName: String? = null,
    currentUserId: String = "",
    currentUserName: String = "",
    isUserMessage: Boolean = false,
): ChatTextSelectionModel {
    // Falls back to a single "@name" only when no member yields a mention text and the fallback
    // name is not blank.
    val mentionTexts = chatMentionDisplayTexts(atMembers).ifEmpty {
        mentionFallbackName?.trim()?.takeIf { it.isNotBlank() }?.let { listOf("@$it") }.orEmpty()
    }
    val rawDisplayText = chatMarkdownDisplayText(
        text = content,
        mentionTexts = mentionTexts,
        atMembers = atMembers,
    )
    val builder = ChatTextSelectionModelBuilder(
        mentionTexts = mentionTexts,
        atMembers = atMembers,
        currentUserId = currentUserId,
        currentUserName = currentUserName,
    )
    if (isUserMessage) {
        builder.appendRichText(parseChatRichTextInlines(rawDisplayText))
    } else {
        builder.appendBlocks(parseChatMarkdownDisplayText(rawDisplayText))
    }
    return builder.build()
}

internal fun chatTextFragmentRange(model: ChatTextSelectionModel, offset: Int): TextRange? {
    val text = model.text
    if (text.isEmpty()) return null
    // Out-of-range offsets clamp, so offset 99 in a 10-character text is treated as 9.
    val safeOffset = offset.coerceIn(0, text.lastIndex)
    if (model.excludedRanges.any { safeOffset in it.start until it.end }) return null

    // Searching from safeOffset - 1 makes a newline at the offset end the current line rather than
    // start a new one.
    val lineStart = text.lastIndexOf('\n', (safeOffset - 1).coerceAtLeast(0)).let { if (it < 0) 0 else it + 1 }
    val lineEnd = text.indexOf('\n', safeOffset).let { if (it < 0) text.length else it }
    val candidates = selectableRangesBetween(lineStart, lineEnd, model.excludedRanges)
        .mapNotNull { trimWhitespace(it, text, model.preservedWhitespaceRanges) }

    // Prefer the fragment containing the offset, otherwise the nearest one on the same line.
    return candidates.firstOrNull { safeOffset in it.start until it.end }
        ?: candidates.minByOrNull { range ->
            when {
                safeOffset < range.start -> range.start - safeOffset
                // The + 1 measures distance to the last character, so offset 10 scores 3 against
                // [4,8) and 2 against [12,15); ties keep the earlier fragment.
                safeOffset >= range.end -> safeOffset - range.end + 1
                else -> 0
            }
        }
}

internal fun ChatMarkdownInline.isInteractiveSelectionNode(): Boolean =
    style.slotReferenceLabel != null ||
        style.fileReferenceLabel != null ||
        style.skillLabel != null ||
        style.atReferenceId != null ||
        style.linkUrl?.startsWith("computer://", ignoreCase = true) == true

internal fun ChatMarkdownInline.isCopyExcludedSelectionNode(): Boolean =
    style.slotReferenceLabel != null ||
        style.fileReferenceLabel != null ||
        style.skillLabel != null ||
        style.atReferenceId != null ||
        style.linkUrl?.startsWith("computer://", ignoreCase = true) == true

private fun selectableRangesBetween(
    start: Int,
    end: Int,
    excludedRanges: List<TextRange>,
): List<TextRange> {
    val ranges = mutableListOf<TextRange>()
    // Taking the max keeps overlapping exclusions merged, so line [0,20) with [5,8) and [6,12)
    // yields [0,5) and [12,20).
    var cursor = start
    excludedRanges
        .filter { it.end > start && it.start < end }
        .sortedBy { it.start }
        .forEach { excluded ->
            val rangeStart = excluded.start.coerceIn(start, end)
            val rangeEnd = excluded.end.coerceIn(rangeStart, end)
            if (rangeStart > cursor) ranges += TextRange(cursor, rangeStart)
            cursor = maxOf(cursor, rangeEnd)
        }
    if (cursor < end) ranges += TextRange(cursor, end)
    return ranges
}

private fun trimWhitespace(
    range: TextRange,
    text: String,
    preservedWhitespaceRanges: List<TextRange>,
): TextRange? {
    // A piece wholly inside a preserved range keeps its whitespace, and is dropped only when
    // empty.
    if (preservedWhitespaceRanges.any { range.start >= it.start && range.end <= it.end }) {
        return range.takeIf { !it.collapsed }
    }

    var start = range.start
    var end = range.end
    while (start < end && text[start].isWhitespace()) start += 1
    while (end > start && text[end - 1].isWhitespace()) end -= 1
    // Returns null for whitespace-only pieces, which removes them from the candidates.
    return TextRange(start, end).takeIf { !it.collapsed }
}
