/*
 * Describes one file attached to a message along with its upload state and progress; size and
 * dimensions default to 0, and the URLs, MIME type and upload error default to null.
 */
package com.elroren.domain.conversation

data class MessageAttachment(
    val name: String,
    val uri: String,
    val url: String? = null,
    val mimeType: String? = null,
    val thumbUrl: String? = null,
    val sizeBytes: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val isReference: Boolean = false,
    val uploadStatus: MessageAttachmentUploadStatus = MessageAttachmentUploadStatus.Uploaded,
    val uploadProgressPercent: Int = 0,
    val uploadErrorMessage: String? = null,
    val isAiGenerated: Boolean = false,
)
