/*
 * Classifies input-area attachments as images, picks their preview addresses, and turns upload
 * error text into messages shown to the user. An attachment counts as an image when its kind is
 * Image, its MIME type starts with image/, or its name ends in a known extension. The upload error
 * helpers reuse that check, so image attachments get the image-specific default message.
 */
package com.elroren.inputarea

private val ImageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

// getAttachmentExtension 从附件名中提取小写扩展名。
fun getAttachmentExtension(attachment: InputAttachment): String =
    attachment.name.substringAfterLast('.').lowercase()

// isImageFileByNameOrMimeType 根据 MIME 或文件名判断图片附件。
fun isImageFileByNameOrMimeType(name: String, mimeType: String?): Boolean {
    if (mimeType?.startsWith("image/") == true) return true
    // A name with no dot gives back the whole name here, so a file named just "png" also counts as
    // an image.
    return name.substringAfterLast('.').lowercase() in ImageExtensions
}

// isImageAttachment 判断当前附件是否应按图片卡片展示。
fun isImageAttachment(attachment: InputAttachment): Boolean =
    attachment.kind == InputAttachmentKind.Image ||
        isImageFileByNameOrMimeType(attachment.name, attachment.mimeType)

// getAttachmentPreviewUrl 获取附件预览地址。
fun getAttachmentPreviewUrl(attachment: InputAttachment): String =
    attachment.url ?: attachment.uri ?: ""

// getLocalFileAttachmentPreviewObjectUrl 获取本地文件预览地址。
fun getLocalFileAttachmentPreviewObjectUrl(attachment: InputAttachment): String? =
    attachment.meta["previewObjectUrl"] as? String

// isAttachmentReady 判断附件是否已上传完成。
fun isAttachmentReady(attachment: InputAttachment): Boolean =
    attachment.status == InputAttachmentStatus.Uploaded

// getDefaultAttachmentUploadErrorMessage 返回附件上传失败默认文案。
fun getDefaultAttachmentUploadErrorMessage(attachment: InputAttachment): String =
    if (isImageAttachment(attachment)) "图片上传失败，请重试" else "附件上传失败，请重试"

// normalizeAttachmentUploadErrorMessage 归一化底层错误，避免直接展示英文网络错误。
fun normalizeAttachmentUploadErrorMessage(attachment: InputAttachment, message: String?): String {
    val trimmed = message?.trim().orEmpty()
    if (trimmed.isEmpty()) return getDefaultAttachmentUploadErrorMessage(attachment)
    // Matching ignores case, but any other text is returned trimmed and otherwise unchanged. For
    // example, "  Load Failed " becomes the default message.
    return when (trimmed.lowercase()) {
        "failed to fetch", "load failed", "network request failed" -> getDefaultAttachmentUploadErrorMessage(attachment)
        else -> trimmed
    }
}
