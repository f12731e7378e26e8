/*
 * Exposes the chat feature's remembered preview image for an attachment URL as a nullable Compose
 * painter.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage

@Composable
private fun chatAttachmentPreviewPainter(url: String): Painter? =
    rememberChatAttachmentPreviewImage(url)
