/*
 * Holds one video-project chat message's media lists, optional action and hint, with derived
 * render and credit values.
 */
package com.elroren.feature.chat

data class ChatVideoProjectContent(
    val type: ChatVideoProjectMessageType,
    val images: List<ChatVideoProjectImage> = emptyList(),
    val videos: List<ChatVideoProjectVideo> = emptyList(),
    val audios: List<ChatVideoProjectAudio> = emptyList(),
    val action: ChatVideoProjectAction? = null,
    val hint: String? = null,
) {
    /**
     * A hint alone does not make content renderable.
     */
    val hasRenderableContent: Boolean
        get() = images.isNotEmpty() || videos.isNotEmpty() || audios.isNotEmpty() || action != null

    /**
     * Adds every item's credit across all three lists; 0.0 when all are empty.
     */
    val credits: Double
        get() = images.sumOf { it.credit } +
            videos.sumOf { it.credit } +
            audios.sumOf { it.credit }
}
