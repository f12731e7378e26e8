package com.elroren.feature.chat

/**
 * Only the vertical edges are kept; no horizontal extent is stored.
 */
data class ChatMessageCollapseViewportBounds(
  val top: Float,
  val bottom: Float,
)
