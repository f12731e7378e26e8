/*
 * Groups three Dp widths for a streaming code body's line-number, fold-gutter and content bands.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

data class ChatMarkdownStreamingCodeBodyBands(
    val lineNumberWidth: Dp,
    val foldGutterWidth: Dp,
    val contentStart: Dp
)
