/*
 * Pairs a start and end float, storing them without any ordering check.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownInlineFragmentBounds(
    val start: Float,
    val end: Float,
)
