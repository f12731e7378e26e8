package com.elroren.inputarea

/**
 * Defaults describe a hidden preview with no images; index selects within images.
 */
internal data class AttachmentImagePreviewState(
    val visible: Boolean = false,
    val images: List<InputAttachment> = emptyList(),
    val index: Int = 0,
)
