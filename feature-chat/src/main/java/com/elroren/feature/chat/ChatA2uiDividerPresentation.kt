/*
 * Holds a divider's axis string and margin, which defaults to ChatA2uiDividerLeafMargin.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

internal data class ChatA2uiDividerPresentation(
    val axis: String,
    val margin: Dp = ChatA2uiDividerLeafMargin,
)
