/*
 * Result of a rich render: the bitmap together with its width and height in pixels.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.ImageBitmap

data class ChatMarkdownRichRenderImage(
    val bitmap: ImageBitmap,
    val widthPx: Int,
    val heightPx: Int,
)
