package com.elroren.feature.chat

/**
 * Holds a block of code text with an optional language that may be null.
 */
data class HtmlPreCodeBlock(
    val language: String?,
    val code: String,
)
