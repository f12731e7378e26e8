/*
 * Renders rich markdown requests to images asynchronously, with an optional synchronous cache
 * lookup that by default finds nothing.
 */
package com.elroren.feature.chat

interface ChatMarkdownRichRenderCapability {
    fun cached(request: ChatMarkdownRichRenderRequest): ChatMarkdownRichRenderImage? = null

    suspend fun render(request: ChatMarkdownRichRenderRequest): ChatMarkdownRichRenderImage?
}
