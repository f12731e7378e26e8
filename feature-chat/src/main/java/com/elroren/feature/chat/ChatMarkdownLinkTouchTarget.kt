/*
 * Pairs a link hit with the Compose Rect bounds that belong to it.
 */
package com.elroren.feature.chat

import androidx.compose.ui.geometry.Rect

data class ChatMarkdownLinkTouchTarget(
    val hit: ChatMarkdownLinkHit,
    val bounds: Rect,
)
