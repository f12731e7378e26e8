/*
 * Draws the video at one position of a lazy list as a media card. The cover comes from the
 * supplied loader, and a tap passes the video to the attachment callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.ui.icons.CozeIcons

private class ChatVideoProjectVideoItemContent(
    private val items: List<ChatVideoProjectVideo>,
    private val videos: List<ChatVideoProjectVideo>,
    private val loadPreviewImage: @Composable (String) -> Painter?,
    private val onOpenAttachment: (ChatVideoProjectVideo) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reads from items, not videos, so an index outside items throws.
        val video = items[index]
        // With no cover source, nothing is loaded and the cover gets a null painter.
        val coverPainter = video.coverPreviewImageSource()?.let { source ->
            loadPreviewImage(source)
        }
        ChatVideoProjectMediaCard(
            width = VideoProjectMediaWidth,
            status = video.status,
            errorMessage = video.errorMessage,
            pendingLabel = video.queueMessage.ifBlank { video.status.pendingLabel },
            emptyIcon = CozeIcons.fileVideo,
            enabled = video.status == ChatVideoProjectMediaStatus.Succeeded && video.hasSource,
            onClick = remember(onOpenAttachment, video, index, videos) {
                { onOpenAttachment(video) }
            }
        ) {
            ChatVideoProjectVideoCover(
                coverPainter = coverPainter,
                video = video
            )
        }
    }
}
