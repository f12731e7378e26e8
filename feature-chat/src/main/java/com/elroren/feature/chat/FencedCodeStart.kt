/*
 * Holds a fenced code block's opening: its fence, optional language and indent.
 */
package com.elroren.feature.chat

internal data class FencedCodeStart(
    val fence: String,
    val language: String?,
    val indent: Int,
)
