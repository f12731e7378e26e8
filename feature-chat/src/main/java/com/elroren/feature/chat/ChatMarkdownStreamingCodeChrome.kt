/*
 * Bundles the five colors for a streaming code block's container, gutter, content, border and
 * divider.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ChatMarkdownStreamingCodeChrome(
    val containerBackground: Color,
    val gutterBackground: Color,
    val contentBackground: Color,
    val borderColor: Color,
    val dividerColor: Color
)
