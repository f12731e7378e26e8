/*
 * Pairs a table header's fill color with its divider color for Compose.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
internal data class ChatMarkdownTableHeaderStyle(
  val backgroundColor: Color,
  val dividerColor: Color,
)
