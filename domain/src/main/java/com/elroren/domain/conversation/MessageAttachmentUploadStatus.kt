/*
 * Upload states of an attachment, whose default is Uploaded.
 */
package com.elroren.domain.conversation

enum class MessageAttachmentUploadStatus {
    Uploading,
    Uploaded,
    Failed,
}
