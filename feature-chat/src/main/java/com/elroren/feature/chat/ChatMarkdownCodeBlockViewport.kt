/*
 * Height cap and vertical-scroll switch applied around the code body.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

internal data class ChatMarkdownCodeBlockViewport(
    val maxHeight: Dp?,
    val usesVerticalScroll: Boolean,
)
