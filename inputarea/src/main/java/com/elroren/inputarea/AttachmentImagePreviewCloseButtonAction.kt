/*
 * A no-argument callback that calls closePreview on the shared preview state whenever invoked.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

private class AttachmentImagePreviewCloseButtonAction(
    private val preview: MutableState<AttachmentImagePreviewState>,
) : () -> Unit {
    override fun invoke() {
        preview.closePreview()
    }
}
