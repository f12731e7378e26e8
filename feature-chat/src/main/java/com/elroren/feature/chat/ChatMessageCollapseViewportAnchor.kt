/*
 * The two message edges, top and bottom, that a collapse can anchor.
 */
package com.elroren.feature.chat

enum class ChatMessageCollapseViewportAnchor {
  Top,
  Bottom,
}
