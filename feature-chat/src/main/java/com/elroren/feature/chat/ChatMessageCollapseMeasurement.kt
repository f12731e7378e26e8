/*
 * Holds a message's visual line count and maximum height in pixels, both defaulting to zero.
 */
package com.elroren.feature.chat

data class ChatMessageCollapseMeasurement(
    val visualLineCount: Int = 0,
    val maxHeightPx: Float = 0f,
)
