/*
 * Bundles a table's border color with its header colors for Compose rendering.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
internal data class ChatMarkdownTablePresentation(
  val borderColor: Color,
  val header: ChatMarkdownTableHeaderStyle,
)
