/*
 * Holds a downloaded template's bytes and an optional MIME type.
 */
package com.elroren.domain.video

data class VideoTemplateDownloadedFile(
    val content: ByteArray,
    val mimeType: String? = null
)
