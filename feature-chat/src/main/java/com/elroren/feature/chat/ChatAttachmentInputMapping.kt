/*
 * Turns a chat message attachment into the input area's two shapes: an uploaded attachment chip
 * and an inline file-reference segment. Both take their id from uri, then url, then name, and show
 * a fixed placeholder when the name is blank.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.InputAttachmentStatus

fun MessageAttachment.toInputAreaAttachment(): InputAttachment {
    val resolvedPreviewUrl = uri.ifBlank { url.orEmpty() }.ifBlank { name }
    // A null mimeType counts as blank, so the attachment becomes a File rather than an Image.
    val attachmentKind = if (mimeType.orEmpty().startsWith("image/")) {
        InputAttachmentKind.Image
    } else {
        InputAttachmentKind.File
    }
    return InputAttachment(
        id = resolvedPreviewUrl,
        kind = attachmentKind,
        name = name.ifBlank { UnnamedReferenceFileName },
        status = InputAttachmentStatus.Uploaded,
        uri = uri,
        url = url,
        size = sizeBytes,
        mimeType = mimeType,
        source = this,
        meta = mapOf("fileUri" to uri, "fileUrl" to url),
    )
}

/**
 * sourceMessageId is copied unchanged and is null when the caller omits it.
 */
internal fun MessageAttachment.toInputAreaFileReference(
    sourceMessageId: String? = null,
): FileReferenceSegmentData {
    val resolvedPreviewUrl = uri.ifBlank { url.orEmpty() }.ifBlank { name }
    return FileReferenceSegmentData(
        id = resolvedPreviewUrl,
        fileUri = uri.ifBlank { null },
        fileUrl = url,
        name = name.ifBlank { UnnamedReferenceFileName },
        mimeType = mimeType,
        size = sizeBytes,
        sourceMessageId = sourceMessageId,
    )
}

/**
 * Placeholder used by both mappings whenever the attachment name is blank.
 */
private const val UnnamedReferenceFileName = "未命名文件"
