/*
 * Identifies an image to edit by name and URI; fileUrl may be absent.
 */
package com.elroren.domain.image

data class ImageEditFile(
    val fileName: String,
    val fileUri: String,
    val fileUrl: String?
)
