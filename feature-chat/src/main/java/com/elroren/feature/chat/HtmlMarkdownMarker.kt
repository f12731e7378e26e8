package com.elroren.feature.chat

/**
 * Pairs an opening and a closing string with an underline flag that defaults to false.
 */
data class HtmlMarkdownMarker(
    val open: String,
    val close: String,
    val underline: Boolean = false,
)
