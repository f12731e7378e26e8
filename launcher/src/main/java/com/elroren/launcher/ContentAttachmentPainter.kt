/*
 * Provides a composable helper that remembers a chat attachment preview painter for a URL and
 * crops it to fill its bounds; the painter result is nullable.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

import com.elroren.feature.chat.rememberChatAttachmentPreviewImage

private object ContentAttachmentPainter {
    @Composable
    operator fun invoke(url: String): Painter? =
        rememberChatAttachmentPreviewImage(
            url = url,
            scale = ContentScale.Crop,
        )
}
