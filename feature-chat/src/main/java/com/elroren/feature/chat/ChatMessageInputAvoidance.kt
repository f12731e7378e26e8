/*
 * Pairs a bottom spacer height with a translation height, in Dp.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

data class ChatMessageInputAvoidance(
    val bottomSpacerHeight: Dp,
    val translationHeight: Dp,
)
