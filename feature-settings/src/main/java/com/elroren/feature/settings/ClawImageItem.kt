/*
 * Holds one attached image with its locations, name, upload state and pixel size; the defaults
 * describe a finished upload at full progress with zero width and height.
 */
package com.elroren.feature.settings

import com.elroren.inputarea.InputAttachmentStatus

data class ClawImageItem(
    val previewUrl: String,
    val fileUri: String,
    val fileUrl: String,
    val name: String,
    val uploadStatus: InputAttachmentStatus = InputAttachmentStatus.Uploaded,
    val uploadProgress: Float = 1f,
    val uploadErrorMessage: String? = null,
    val isAiGenerated: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
)
