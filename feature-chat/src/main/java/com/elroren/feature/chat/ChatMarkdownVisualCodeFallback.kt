package com.elroren.feature.chat

/**
 * Title, description and source title texts for a code block fallback.
 */
internal data class ChatMarkdownVisualCodeFallback(
    val sourceTitle: String,
    val title: String,
    val description: String,
)
