/*
 * Shares a file through a system app. shareBlock picks the URL, then calls shareFileWithSystem
 * with that URL, the file name and a MIME type from officeMimeType. For a replayed attachment with
 * an unavailable-attachment record, the URL is first resolved again through the preview
 * repository, and any failure there is thrown to the caller.
 */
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
        // Shares that are not replays, and replays with no unavailable attachment, use shareUrl
        // unchanged.
        if (isReplayAttachment) {
            unavailableAttachment?.let { attachment ->
                val repository = filePreviewRepository
                    // A missing repository makes error throw IllegalStateException, so the share
                    // stops before shareFileWithSystem runs.
                    if (repository == null) {
                        error("当前环境未接入文件预览")
                    } else {
                        // Text loading is off because only the returned URL is used, and
                        // getOrThrow rethrows a failed Result.
                        repository.getFilePreview(
                            fileUri = attachment.uri,
                            fileUrl = replayAttachmentPreviewUrl(attachment.uri, shareUrl),
                            fileName = shareName,
                            loadText = false,
                            shareId = shareId
                        ).getOrThrow().url
                    }
            } ?: shareUrl
        } else {
            shareUrl
        }
    }
    // The name is passed twice: once as the shared file's name and once to derive its MIME type.
    shareFileWithSystem(resolvedUrl, shareName, shareName.officeMimeType(shareType))
}

/**
 * The MIME type a shared file goes out with: the office formats by the name's extension, else by
 * the preview type, else any binary.
 */
internal fun String.officeMimeType(type: FilePreviewType): String =
    when (substringAfterLast('.', "").lowercase()) {
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "xls" -> "application/vnd.ms-excel"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "ppt" -> "application/vnd.ms-powerpoint"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "pdf" -> "application/pdf"
        else -> when (type) {
            // This branch is reached only when the extension is not one of those above. For
            // example, "notes" has no dot, so its extension is "", and with type Markdown it
            // yields text/plain.
            FilePreviewType.Pdf -> "application/pdf"
            FilePreviewType.Image -> "image/*"
            FilePreviewType.Audio -> "audio/*"
            FilePreviewType.Video -> "video/*"
            FilePreviewType.Markdown, FilePreviewType.Mdx, FilePreviewType.Text, FilePreviewType.Code -> "text/plain"
            FilePreviewType.Web, FilePreviewType.WebSlide -> "text/html"
            else -> "application/octet-stream"
        }
    }
