package com.elroren.inputarea

import androidx.compose.runtime.MutableState

/**
 * Defaults describe a hidden preview with no images; index selects within images.
 */
internal data class AttachmentImagePreviewState(
    val visible: Boolean = false,
    val images: List<InputAttachment> = emptyList(),
    val index: Int = 0,
)

/**
 * Hides the preview while keeping its images and index for the exit animation; every close path goes through here.
 */
internal fun MutableState<AttachmentImagePreviewState>.closePreview() {
    value = value.copy(visible = false)
}
