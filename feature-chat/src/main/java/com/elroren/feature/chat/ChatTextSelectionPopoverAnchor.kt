/*
 * Pairs a top-center integer offset with a separate bottom Y coordinate.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.IntOffset

data class ChatTextSelectionPopoverAnchor(
    val topCenter: IntOffset,
    val bottomY: Int
)
