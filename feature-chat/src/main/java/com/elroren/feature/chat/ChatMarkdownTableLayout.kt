/*
 * Groups the visible viewport width, full content width and per-column widths in Dp.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

internal data class ChatMarkdownTableLayout(
  val viewportWidth: Dp,
  val contentWidth: Dp,
  val columnWidths: List<Dp>,
)
