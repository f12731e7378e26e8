/*
 * A paragraph piece is either a run of inline content or an image with alt text, source address
 * and an optional link.
 */
package com.elroren.feature.chat

internal sealed interface ChatMarkdownParagraphSegment {
    data class Text(
        val inlines: List<ChatMarkdownInline>,
    ) : ChatMarkdownParagraphSegment

    /**
     * A null linkUrl, the default, means the image carries no link.
     */
    data class Image(
        val alt: String,
        val url: String,
        val linkUrl: String? = null,
    ) : ChatMarkdownParagraphSegment
}
