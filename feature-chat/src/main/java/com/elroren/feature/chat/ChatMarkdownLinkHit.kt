/*
 * Holds the URL a link hit resolved to and the text range it spans.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.TextRange

data class ChatMarkdownLinkHit(
    val url: String,
    val range: TextRange,
)
