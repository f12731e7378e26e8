/*
 * Passes the model unchanged to the attachment image preview renderer.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun AttachmentsPluginPreview(model: InputAreaModel) {
    AttachmentImagePreviewRenderer(model)
}
