/*
 * Opens the image preview for an incoming payload and keeps only attachments with a non-empty
 * preview URL. Other values, or payloads with no such attachment, change nothing, and every path
 * returns null.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

private class AttachmentImagePreviewUnsubscribe(
    private val model: InputAreaModel,
    private val preview: MutableState<AttachmentImagePreviewState>,
) {
    suspend operator fun invoke(value: Any?): Any? {
        val payload = value as? InputAreaAttachmentPreviewPayload ?: return null
        val images = payload.attachments.filter { getAttachmentPreviewUrl(it).isNotEmpty() }
        if (images.isEmpty()) return null
        model.editor.blur()
        model.dispatch(InputAreaAction.UiUpdate { state ->
            state.copy(
                attachmentSendDisabled = false,
            )
        })
        preview.value =
            AttachmentImagePreviewState(
                visible = true,
                images = images,
                index = payload.index.coerceIn(0, images.lastIndex),
            )
        return null
    }
}
