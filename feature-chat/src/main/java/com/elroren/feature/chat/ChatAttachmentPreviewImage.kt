/*
 * Loads attachment preview images through the Coze image painter after normalizing the URL. One
 * helper returns just the Painter, which may be null. The other returns the full painter state.
 * Both pass the same cleaned source.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.CozeImagePainterState
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.avatar.rememberCozeImagePainterState

@Composable
fun rememberChatAttachmentPreviewImage(
    url: String,
    scale: ContentScale? = ContentScale.Fit,
): Painter? = rememberCozeImagePainter(
    request = com.elroren.ui.image.CozeImageRequest(chatAttachmentPreviewImageSource(url)),
    scale = scale,
)

@Composable
internal fun rememberChatAttachmentPreviewImageState(
    url: String,
    scale: ContentScale? = ContentScale.Fit,
): CozeImagePainterState = rememberCozeImagePainterState(
    request = com.elroren.ui.image.CozeImageRequest(chatAttachmentPreviewImageSource(url)),
    scale = scale,
)

internal fun chatAttachmentPreviewImageSource(url: String): String {
    val normalizedUrl = url.trim()
    return if (normalizedUrl.isHttpImagePreviewSource()) {
        normalizedUrl.chatMarkdownNormalizeHttpSchemeAndHost()
    } else {
        normalizedUrl
    }
}

private fun String.isHttpImagePreviewSource(): Boolean =
    startsWith("https://", ignoreCase = true) ||
        startsWith("http://", ignoreCase = true)
