/*
 * Gathers helpers for attachment uploads: size and error-message constants, id normalisation,
 * marking an attachment as failed, and a coarse file-type label for tracking.
 */
package com.elroren.inputarea

internal const val CLAW_FILE_MAX_UPLOAD_SIZE_MB = 50
internal const val CLAW_FILE_SIZE_LIMIT_ERROR_MESSAGE = "文件过大，无法上传，单个文件最大 50MB"
internal const val CLAW_UPLOAD_TASK_FILE_ERROR_MESSAGE = "uploadTaskFile error"
internal const val CLAW_NETWORK_FAILURE_MARK_ERROR_MESSAGE = "input-area-upload-network-failure-mark-error"

/**
 * Trims the value and turns null, empty or whitespace-only input into null; for example, " a1 "
 * gives "a1" and "   " gives null.
 */
internal fun normalizedId(value: String?): String? =
    value?.trim()?.takeIf { it.isNotEmpty() }

internal fun InputAttachment.asUploadError(message: String): InputAttachment {
    val isImage = kind == InputAttachmentKind.Image || (mimeType ?: "").startsWith("image/")
    // 图片附件保留或补充错误展示文案
    val nextMeta =
        if (isImage) {
            // An existing string errorDisplayMessage is kept, and otherwise the default is added;
            // a non-string value under that key is replaced.
            meta + ("errorDisplayMessage" to ((meta["errorDisplayMessage"] as? String) ?: "上传失败"))
        } else {
            meta
        }
    return copy(
        status = InputAttachmentStatus.Error,
        errorMessage = message,
        meta = nextMeta,
    )
}

/**
 * Checks in a fixed order: MIME prefix, then kind, then a category in meta, then the extension,
 * and falls back to "other". For example, no MIME type, a kind other than Image, no category and
 * the name "Report.PDF" give "document".
 */
internal fun InputAttachment.trackingFileType(): String {
    val mime = mimeType ?: ""
    if (mime.startsWith("image/")) return "image"
    if (mime.startsWith("video/")) return "video"
    if (mime.startsWith("audio/")) return "audio"
    if (mime.startsWith("application/pdf") ||
        mime.startsWith("application/msword") ||
        mime.startsWith("text/")
    ) {
        return "document"
    }
    if (kind == InputAttachmentKind.Image) return "image"

    // The first non-null of the three keys is used; if it matches none of the cases below, the
    // extension check decides.
    val category = meta["typeCategory"] ?: meta["type_category"] ?: meta["resourceType"]
    when (category) {
        "video" -> return "video"
        "image" -> return "image"
        "audio" -> return "audio"
        "document" -> return "document"
    }
    // 数值类型：1 视频，2 图片，3 音频，4 文档
    when ((category as? Number)?.toInt()) {
        1 -> return "video"
        2 -> return "image"
        3 -> return "audio"
        4 -> return "document"
    }

    // 最后按扩展名判断
    val ext = name.substringAfterLast('.', "").lowercase()
    return when (ext) {
        in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "svg", "heic") -> "image"
        in setOf("mp4", "mov", "avi", "mkv", "webm") -> "video"
        in setOf("mp3", "wav", "aac", "ogg", "flac", "m4a") -> "audio"
        in setOf("pdf", "doc", "docx", "txt", "md") -> "document"
        else -> "other"
    }
}
