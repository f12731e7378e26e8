/*
 * Holds a cropped avatar's file name, optional MIME type and raw bytes.
 */
package com.elroren.ui.components.avatar

data class CozeAvatarCropImage(
    val fileName: String,
    val mimeType: String?,
    val content: ByteArray
)
