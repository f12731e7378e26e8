/*
 * Checks picked files against count and size limits and builds input attachments from picked
 * files. validateFilePickerAttachments rejects the whole batch when the count is too high.
 * Otherwise it pairs each file with at most one issue and keeps the first issue of each code.
 * createFilePickerAttachment builds an image or file attachment. Its status and display message
 * come from an optional issue.
 */
package com.elroren.inputarea

import kotlin.random.Random

const val MaxFilePickerFileSize: Long = 50L * 1024L * 1024L
const val MaxFilePickerImageSize: Long = 10L * 1024L * 1024L
const val DefaultFilePickerMaxSelection: Int = 10

fun validateFilePickerAttachments(
    currentAttachments: List<InputAttachment>,
    files: List<InputAttachment>,
    maxFileSize: Long = MaxFilePickerFileSize,
    maxImageSize: Long = MaxFilePickerImageSize,
    maxSelection: Int = DefaultFilePickerMaxSelection,
): FilePickerValidationResult {
    // The limit counts existing and new files together. For example, 8 current plus 3 new with a
    // maximum of 10 gives 11, which is over 10, so no files come back and the only issue is
    // CountLimit.
    if (currentAttachments.size + files.size > maxSelection) {
        return FilePickerValidationResult(
            files = emptyList(),
            issues = listOf(
                FilePickerValidationIssue(
                    code = FilePickerValidationCode.CountLimit,
                    message = "最多上传 $maxSelection 个",
                ),
            ),
        )
    }

    val attachments = files.map { attachment ->
        val issue = when {
            (attachment.size ?: 0L) > maxFileSize -> FilePickerValidationIssue(
                code = FilePickerValidationCode.FileSizeLimit,
                message = "单个文件最大 50MB",
            )

            isImageAttachment(attachment) && (attachment.size ?: 0L) > maxImageSize -> FilePickerValidationIssue(
                code = FilePickerValidationCode.ImageSizeLimit,
                message = "图片最大 10MB",
            )

            else -> null
        }
        FilePickerValidatedAttachment(attachment, issue)
    }
    // Keep only the first issue for each validation code.
    val issues = buildList<FilePickerValidationIssue> {
        attachments.mapNotNull { it.issue }.forEach { issue ->
            if (none { it.code == issue.code }) add(issue)
        }
    }
    return FilePickerValidationResult(attachments, issues)
}

fun createFilePickerAttachment(
    file: FilePickerFile,
    issue: FilePickerValidationIssue? = null,
): InputAttachment {
    val isImage = isImageFileByNameOrMimeType(file.name, file.mimeType)
    // Only images with a non-blank path get a preview URL. Every other file gets null, both here
    // and in the meta entry.
    val previewUrl = file.path.takeIf { isImage && it.isNotBlank() }

    return InputAttachment(
        id = "file-picker-${Random.nextLong(0, Long.MAX_VALUE).toString(36)}",
        kind = if (isImage) InputAttachmentKind.Image else InputAttachmentKind.File,
        name = file.name,
        status = if (issue == null) InputAttachmentStatus.Local else InputAttachmentStatus.Error,
        previewUrl = previewUrl,
        size = file.size,
        mimeType = file.mimeType,
        errorMessage = issue?.message,
        source = file.source,
        meta = mapOf(
            "source" to "file-picker",
            "localPath" to file.path,
            "originalName" to file.name,
            "previewObjectUrl" to previewUrl,
            "errorDisplayMessage" to when (issue?.code) {
                FilePickerValidationCode.FileSizeLimit -> "大于50MB"
                FilePickerValidationCode.ImageSizeLimit -> "大于10MB"
                FilePickerValidationCode.CountLimit -> issue.message
                null -> null
            },
        ),
    )
}
