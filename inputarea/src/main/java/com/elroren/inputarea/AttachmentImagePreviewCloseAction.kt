/*
 * Wraps the shared preview state in a no-argument callback that calls closePreview when invoked.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

private class AttachmentImagePreviewCloseAction(
    private val preview: MutableState<AttachmentImagePreviewState>,
) : () -> Unit {
    override fun invoke() {
        preview.closePreview()
    }
}
