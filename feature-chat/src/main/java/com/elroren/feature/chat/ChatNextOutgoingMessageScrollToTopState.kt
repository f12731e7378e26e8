package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * Holds the bottom spacer height together with a callback that clears it.
 */
data class ChatNextOutgoingMessageScrollToTopState(
    val bottomSpacerHeight: Dp,
    val clear: () -> Unit,
)
