/*
 * Pairs the code text with a list of line numbers, one per line, where any entry may be null.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatMarkdownBuilderNumberedCode(
    val code: String,
    val lineNumbers: List<Int?>,
)
