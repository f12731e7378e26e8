package com.elroren.feature.chat

/**
 * language may be null or blank. The title and kind helpers treat both as no language.
 */
internal data class ChatMarkdownCodeBlock(
    val language: String?,
    val code: String,
) : ChatMarkdownBlock
