/*
 * Decides whether a markdown document qualifies for aggregated accessibility. The document must be
 * complete, have non-blank accessibility text and no resources, and have no available slots when a
 * slot renderer is given. Every block must also pass a recursive per-block check. That check
 * recurses through lists and quotes, and it rejects lists outright when the summary tree is
 * enabled. Code blocks pass only in session-streaming presentation, with no language, and when
 * short enough to fit without scrolling. Tables and md-box blocks never pass.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownSlotRenderer
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

fun chatMarkdownCanAggregateAccessibility(
    document: ChatMarkdownDocument,
    renderStyle: ChatMarkdownRenderStyle,
    streamingState: CozeMarkdownStreamingState,
    slotRenderer: CozeMarkdownSlotRenderer?
): Boolean {
    if (streamingState != CozeMarkdownStreamingState.Complete) return false
    if (document.accessibilityText.isBlank()) return false
    if (document.resources.isNotEmpty()) return false
    // Available slots are rendered separately only when a slot renderer is present.
    if (slotRenderer != null) {
        val hasAvailableSlot = document.renderItems.any { item ->
            item is ChatMarkdownRenderItem.Slot && item.available
        }
        if (hasAvailableSlot) return false
    }
    // An empty block list passes, because all on an empty list is true.
    return document.blocks.all { block ->
        canAggregateAccessibility(block, renderStyle)
    }
}

private fun canAggregateAccessibility(
    block: ChatMarkdownBlock,
    renderStyle: ChatMarkdownRenderStyle
): Boolean = when (block) {
    is ChatMarkdownParagraph,
    is ChatMarkdownHeading,
    is ChatMarkdownMathBlock,
    ChatMarkdownHorizontalRule -> true

    is ChatMarkdownList ->
        !renderStyle.summaryTreeEnabled && block.items.all { item ->
            item.blocks.all { canAggregateAccessibility(it, renderStyle) }
        }

    is ChatMarkdownQuote ->
        block.blocks.all { canAggregateAccessibility(it, renderStyle) }

    is ChatMarkdownCodeBlock ->
        renderStyle.codeBlockPresentation == ChatMarkdownCodeBlockPresentation.SessionStreaming &&
            block.language.isNullOrBlank() &&
            shortCodeBlockFitsWithoutScrolling(block.code)

    is ChatMarkdownTable,
    is ChatMarkdownMdBoxBlock -> false
}

private const val AggregatedAccessibilityMaxCodeLines = 6
private const val AggregatedAccessibilityMaxCodeLineCharacters = 80

private fun shortCodeBlockFitsWithoutScrolling(code: String): Boolean {
    // For example, six lines of up to 80 characters each pass, while a seventh line or one
    // 81-character line fails. An empty string yields one empty line and passes.
    val lines = code.lineSequence().toList()
    return lines.size <= AggregatedAccessibilityMaxCodeLines &&
        lines.all { it.length <= AggregatedAccessibilityMaxCodeLineCharacters }
}
