/*
 * Pairs a parsed Markdown link destination value with its next index.
 */
package com.elroren.feature.chat

internal data class MarkdownLinkDestination(
    val value: String,
    val nextIndex: Int,
)
