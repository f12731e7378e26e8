/*
 * Vertical span of one rendered text line in content coordinates.
 */
package com.elroren.feature.chat

data class ChatMessageVisualLineRect(
    val top: Float,
    val bottom: Float,
)
