/*
 * Holds one pending attachment's name, raw bytes and nullable MIME type; width and height default
 * to 0.
 */
package com.elroren.feature.chat

data class ChatAttachmentCandidate(
    val fileName: String,
    val mimeType: String?,
    val content: ByteArray,
    val width: Int = 0,
    val height: Int = 0,
)
