/*
 * Describes one rendered piece of chat Markdown, tied to its node id and source range. A Block
 * wraps a parsed block, while a Slot carries a kind and raw source with a fallback code block.
 * available and blockedReason record whether the slot can render.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownSlotKind

sealed interface ChatMarkdownRenderItem {
    val nodeId: String
    val sourceRange: ChatMarkdownSourceRange

    data class Block(
        override val nodeId: String,
        override val sourceRange: ChatMarkdownSourceRange,
        val block: ChatMarkdownBlock,
    ) : ChatMarkdownRenderItem

    data class Slot(
        override val nodeId: String,
        override val sourceRange: ChatMarkdownSourceRange,
        val kind: CozeMarkdownSlotKind,
        val source: String,
        val fallbackBlock: ChatMarkdownCodeBlock,
        val available: Boolean,
        val blockedReason: ChatMarkdownDiagnosticCode? = null,
    ) : ChatMarkdownRenderItem
}
