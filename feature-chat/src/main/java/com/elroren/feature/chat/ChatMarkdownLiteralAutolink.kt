package com.elroren.feature.chat

/**
 * url is stored separately from text, and nextIndex gives the position to continue from.
 */
data class ChatMarkdownLiteralAutolink(
    val text: String,
    val url: String,
    val nextIndex: Int,
)
