/*
 * Renders one image card in a lazy list, acting as the item content lambda for a given index. It
 * reads the image at that index from items, loads a preview painter if the image has a preview
 * source, and passes its width, status, error and label to ChatVideoProjectMediaCard. The click
 * handler uses images and previewImages instead. It counts how many previewable images come before
 * the index and uses that count as the position in previewImages.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

private class ChatVideoProjectImageItem(
    private val items: List<ChatVideoProjectImage>,
    private val images: List<ChatVideoProjectImage>,
    private val previewImages: List<ChatVideoProjectImage>,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val loadPreviewImage: @Composable (String) -> Painter?,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The same index reads items here and images in the click handler, so both lists are read
        // at the same position.
        val image = items[index]
        val previewSource = image.previewImageSource()
        // The loader is called only when a preview source exists, and it is called during
        // composition because it is composable.
        val previewPainter = previewSource?.let { loadPreviewImage(it) }
        // The click lambda is remembered with images, index, previewImages and the callback as
        // keys, so it is rebuilt when any of them changes.
        ChatVideoProjectMediaCard(
            width = image.cardWidthDp(),
            status = image.status,
            errorMessage = image.errorMessage,
            pendingLabel = image.status.pendingLabel,
            emptyIcon = CozeIcons.imageOff,
            enabled = image.isPreviewable,
            onClick = remember(images, index, previewImages, onOpenAttachment) {
                {
                    // Position of this image among the previewable images before it.
                    val previewIndex = images.take(index).count { it.isPreviewable }
                    // For example, if the images are previewable, not previewable and previewable,
                    // and the index is 2, then previewIndex is 1. A null route opens nothing.
                    previewImages.toImagePreviewAttachmentRoute(previewIndex)?.let(onOpenAttachment)
                }
            },
        ) {
            if (previewPainter != null) {
                Image(
                    painter = previewPainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else if (image.status == ChatVideoProjectMediaStatus.Succeeded) {
                Icon(
                    imageVector = CozeIcons.imageOff,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(32.dp),
                    tint = CozeTheme.colorScheme.text4,
                )
            }
        }
    }
}
