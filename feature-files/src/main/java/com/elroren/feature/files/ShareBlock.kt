package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository

internal suspend fun shareBlock(
    isReplayAttachment: Boolean,
    unavailableAttachment: FilePreviewData?,
    filePreviewRepository: FilePreviewRepository?,
    shareUrl: String,
    shareName: String,
    shareId: String,
    shareFileWithSystem: suspend (String, String, String) -> Unit,
    shareType: FilePreviewType
) {
    // Replayed attachments need a freshly resolved preview URL before sharing.
    val resolvedUrl = run {
        if (isReplayAttachment) {
            // A replay with no unavailable attachment still shares the original shareUrl.
            unavailableAttachment?.let { attachment ->
                val repository = filePreviewRepository
                    if (repository == null) {
                        // A missing repository fails the share instead of quietly using shareUrl.
                        error("当前环境未接入文件预览")
                    } else {
                        // getOrThrow lets a failed preview lookup abort the share before the
                        // system sheet opens.
                        repository.getFilePreview(
                            fileUri = attachment.uri,
                            url = replayAttachmentPreviewUrl(attachment.uri, shareUrl),
                            name = shareName,
                            isByteCount = false,
                            fileId = shareId
                        ).getOrThrow().url
                    }
            } ?: shareUrl
        } else {
            shareUrl
        }
    }
    // The MIME type comes from the file name together with the preview type.
    shareFileWithSystem(resolvedUrl, shareName, shareName.officeMimeType(shareType))
}
