/*
 * Holds a literal autolink split into its URL and the text that follows it.
 */
package com.elroren.feature.chat

internal data class LiteralAutolinkParts(
    val url: String,
    val trailingText: String,
)
