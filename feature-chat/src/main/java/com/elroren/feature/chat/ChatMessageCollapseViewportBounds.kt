package com.elroren.feature.chat

/**
 * Only the vertical edges are kept; no horizontal extent is stored.
 */
internal data class ChatMessageCollapseViewportBounds(
  val top: Float,
  val bottom: Float,
)
