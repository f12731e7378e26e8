/*
 * Bundles icon size, gap, text visibility, font size and line height for the markdown image error
 * state.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

internal data class ChatMarkdownImageErrorPresentation(
    val iconSize: Dp,
    val gap: Dp,
    val textVisible: Boolean,
    val fontSize: TextUnit,
    val lineHeight: TextUnit
)
