/*
 * Horizontal placement of a table cell's text, mapped to Compose alignments when drawn.
 */
package com.elroren.feature.chat

internal enum class ChatMarkdownTableAlignment {
    Start,
    Center,
    End,
}
