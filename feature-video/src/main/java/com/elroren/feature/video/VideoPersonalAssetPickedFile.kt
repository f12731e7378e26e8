/*
 * Holds a picked file's bytes and metadata, and turns image content into an inline base64 data URL
 * for previewing, returning null for non-images or oversized content.
 */
package com.elroren.feature.video

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

data class VideoPersonalAssetPickedFile(
    val name: String,
    val mimeType: String,
    val sizeBytes: Long,
    val content: ByteArray,
) {
    @OptIn(ExperimentalEncodingApi::class)
    fun createPreviewDataUrl(): String? {
        if (videoPersonalAssetFileKind(mimeType = mimeType, fileName = name) != VideoPersonalAssetFileKind.Image) {
            return null
        }
        // The limit is checked against the raw byte count, before Base64 encoding.
        if (content.size > VideoPersonalAssetMaxPreviewDataUrlBytes) {
            return null
        }
        return "data:${previewImageMimeType()};base64," + Base64.Default.encode(content)
    }
}
