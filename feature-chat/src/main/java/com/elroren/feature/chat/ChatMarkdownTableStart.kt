/*
 * Holds a Markdown table's header cell texts with their per-column alignments.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownTableStart(
    val headerCells: List<String>,
    val alignments: List<ChatMarkdownTableAlignment>,
)
