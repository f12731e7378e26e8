/*
 * Describes one diff row: its line number, its text, and whether it is context, removed or added.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatMarkdownBuilderDiffLine(
    val lineNumber: Int,
    val content: String,
    val kind: ChatMarkdownBuilderDiffLineKind,
)
