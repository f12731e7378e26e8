/*
 * Pixel edges of one inline-code fragment on a single line.
 */
package com.elroren.feature.chat

internal data class ChatMarkdownInlineCodeFragmentBounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
