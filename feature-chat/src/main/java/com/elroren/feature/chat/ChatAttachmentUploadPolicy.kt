/*
 * Checks whether a chat attachment may be added and whether a draft's attachments may be sent, and
 * keeps the attachment list free of duplicates. Upload checks run in a fixed order (count, general
 * byte cap, then the smaller image cap) and return a user-facing message, or null when allowed.
 * The list helpers compare attachments by local uri, and fall back to remote url only when neither
 * side has a uri.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageAttachmentUploadStatus
import java.util.Locale

internal const val ChatAttachmentMaxUploadCount = 10

internal const val ChatAttachmentMaxUploadFileSizeMb = 50

internal const val ChatAttachmentBytesPerMb = 1024L * 1024L

internal const val ChatAttachmentMaxUploadFileSizeBytes = 50L * ChatAttachmentBytesPerMb

internal val ChatAttachmentImageSizeLimitErrorMessage = "图片最大 10MB"

internal val ChatAttachmentFileSizeLimitErrorMessage = "最多上传 $ChatAttachmentMaxUploadCount 个，单个文件最大 ${ChatAttachmentMaxUploadFileSizeMb}MB"

internal const val ChatAttachmentMaxImageUploadFileSizeMb = 10

internal const val ChatAttachmentMaxImageUploadFileSizeBytes = 10L * ChatAttachmentBytesPerMb

internal const val ChatAttachmentRetryUnavailableErrorMessage = "附件文件不存在，请重新选择"

internal const val ChatAttachmentNotReadyErrorMessage = "附件未准备完成，请稍后再发送"

internal const val ChatAttachmentUploadFailedErrorMessage = "上传失败"

/**
 * This never goes negative: with 3 attachments it returns 7, and with 12 it returns 0 rather than
 * -2.
 */
internal fun chatAttachmentRemainingSelectionCount(currentCount: Int): Int =
    (ChatAttachmentMaxUploadCount - currentCount).coerceAtLeast(0)

/**
 * With an empty list, a blank name and a null MIME type, neither the count check nor the image
 * check can fire, so only the general byte cap applies.
 */
internal fun validateChatAttachmentUploadSize(sizeBytes: Long): String? =
    validateChatAttachmentUpload(
        attachments = emptyList(),
        fileName = "",
        mimeType = null,
        sizeBytes = sizeBytes
    )

internal fun validateChatAttachmentUpload(
    attachments: List<MessageAttachment>,
    fileName: String,
    mimeType: String?,
    sizeBytes: Long
): String? = when {
    // Order decides the message: an eleventh attachment gets the count message even if oversized,
    // and a 60 MB image gets the general message rather than the image one.
    attachments.size + 1 > ChatAttachmentMaxUploadCount -> ChatAttachmentFileSizeLimitErrorMessage
    sizeBytes > ChatAttachmentMaxUploadFileSizeBytes -> ChatAttachmentFileSizeLimitErrorMessage
    isChatImageAttachment(fileName, mimeType) && sizeBytes > ChatAttachmentMaxImageUploadFileSizeBytes ->
        ChatAttachmentImageSizeLimitErrorMessage
    else -> null
}

private fun isChatImageAttachment(
    fileName: String,
    mimeType: String?
): Boolean {
    val normalizedMimeType = mimeType.orEmpty().lowercase(Locale.ROOT)
    if (normalizedMimeType.startsWith("image/")) return true

    // A name with no dot gives an empty extension, which matches nothing, while "IMG.HEIC" becomes
    // "heic" and counts as an image.
    val extension = fileName.substringAfterLast('.', missingDelimiterValue = "").lowercase(Locale.ROOT)
    return extension in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "svg", "heic")
}

internal fun MessageAttachment.isReadyForSend(): Boolean =
    uploadStatus == MessageAttachmentUploadStatus.Uploaded

internal fun List<MessageAttachment>.areReadyForSend(): Boolean =
    all { it.isReadyForSend() }

internal fun List<MessageAttachment>.withDistinctChatAttachment(
    attachment: MessageAttachment
): List<MessageAttachment> {
    // The same list instance is returned when a matching attachment is already present.
    if (any { it.sameChatAttachment(attachment) }) return this
    return this + attachment
}

internal fun List<MessageAttachment>.withReplacedChatAttachment(
    localUri: String,
    replacement: MessageAttachment
): List<MessageAttachment> {
    val targetIndex = indexOfFirst { it.uri == localUri }
    // If no entry has this local uri, the replacement is appended, unless it duplicates an entry
    // already present.
    if (targetIndex < 0) return withDistinctChatAttachment(replacement)

    // The replacement takes the target's position, and any other entry equal to it is dropped so
    // it is not listed twice.
    return mapIndexedNotNull { index, attachment ->
        when {
            index == targetIndex -> replacement
            attachment.sameChatAttachment(replacement) -> null
            else -> attachment
        }
    }
}

private fun MessageAttachment.sameChatAttachment(other: MessageAttachment): Boolean {
    val attachmentUri = uri.ifBlank { null }
    val otherAttachmentUri = other.uri.ifBlank { null }
    // Remote urls are compared only when both uris are blank, and two missing urls never count as
    // equal. A blank uri against a non-blank one never matches.
    if (attachmentUri == null && otherAttachmentUri == null) {
        val attachmentUrl = url?.ifBlank { null }
        val otherAttachmentUrl = other.url?.ifBlank { null }
        return attachmentUrl != null && attachmentUrl == otherAttachmentUrl
    }
    return attachmentUri == otherAttachmentUri
}
