/*
 * Holds an attachment's raw bytes, name and optional MIME type; width and height default to 0.
 */
package com.elroren.feature.video

data class VideoChatAttachmentCandidate(
    val fileName: String,
    val mimeType: String?,
    val content: ByteArray,
    val width: Int = 0,
    val height: Int = 0,
)
