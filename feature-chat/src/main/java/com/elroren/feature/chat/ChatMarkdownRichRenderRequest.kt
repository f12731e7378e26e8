/*
 * Value-equal inputs for one rich content render, built by chatMarkdownRichRenderRequest.
 */
package com.elroren.feature.chat

data class ChatMarkdownRichRenderRequest(
    val kind: ChatMarkdownRichContentKind,
    val source: String,
    val maxWidthPx: Int,
    val foregroundCssColor: String,
    val darkTheme: Boolean,
)
