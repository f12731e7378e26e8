/*
 * Holds a reaction dot's color and its integer offset.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ChatAgentReactionDot(
    val offset: Int,
    val color: Color,
)
