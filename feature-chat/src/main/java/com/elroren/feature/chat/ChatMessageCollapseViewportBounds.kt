package com.elroren.feature.chat

/**
 * A collapsible message's vertical extent in window pixels, read when it expands or collapses so
 * the viewport can keep the anchored edge in place.
 */
data class ChatMessageCollapseViewportBounds(
    val top: Float,
    val bottom: Float,
)
