/*
 * Opens the given video's attachment route, which is built from the video's index and the total
 * number of videos in the list.
 */
package com.elroren.feature.chat

private class ChatVideoProjectVideoOpenAction(
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val video: ChatVideoProjectVideo,
    private val index: Int,
    private val videos: List<ChatVideoProjectVideo>,
) : () -> Unit {
    override fun invoke() {
        onOpenAttachment(video.toAttachmentRoute(index, videos.size))
    }
}
