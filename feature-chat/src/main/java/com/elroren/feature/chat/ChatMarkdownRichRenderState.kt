package com.elroren.feature.chat

internal sealed interface ChatMarkdownRichRenderState {
    /**
     * Ready is the only state carrying an image; the other three hold no data.
     */
    data class Ready(val image: ChatMarkdownRichRenderImage) : ChatMarkdownRichRenderState

    data object Loading : ChatMarkdownRichRenderState

    data object Unavailable : ChatMarkdownRichRenderState

    data object Failed : ChatMarkdownRichRenderState
}
