/*
 * Renders one preview page as a full-size image scaled to fit. The image is the attachment at the
 * given index in the shared state, loaded from the URL that getAttachmentPreviewUrl returns.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.elroren.ui.components.avatar.CozeImage

private class AttachmentImagePreviewPageContent(
    private val preview: MutableState<AttachmentImagePreviewState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(index: Int) {
        // The index must lie within images, or this lookup throws.
        val attachment = preview.value.images[index]
        CozeImage(
            url = getAttachmentPreviewUrl(attachment),
            contentDescription = attachment.name,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Fit,
        )
    }
}
