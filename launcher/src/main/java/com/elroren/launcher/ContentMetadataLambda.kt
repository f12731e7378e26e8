/*
 * Loads video project file metadata for a message attachment through the video content request and
 * converts it into the chat feature's metadata type.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.feature.chat.ChatVideoProjectFileMetadata
import com.elroren.feature.video.VideoChatContentRequest
import com.elroren.feature.video.VideoChatVideoProjectFileMetadata

private class ContentMetadataLambda(
    private val request: VideoChatContentRequest,
) : suspend (MessageAttachment) -> ChatVideoProjectFileMetadata? {
    override suspend fun invoke(
        attachment: MessageAttachment,
    ): ChatVideoProjectFileMetadata? =
        request
            .loadVideoProjectFileMetadata(attachment)
            ?.toChatMetadata()
}
