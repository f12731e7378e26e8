/*
 * Checks files picked for the personal asset library by classifying each as image or video and
 * giving it a display name and preview MIME type. It also validates a whole selection against the
 * count and size limits. Classification trusts a normalized MIME type first and falls back to the
 * file extension.
 */
package com.elroren.feature.video



data class VideoPersonalAssetLibraryPlatformActions(
    val requestLocalFiles: () -> Unit,
)

const val VideoPersonalAssetMaxFileCount = 20

const val VideoPersonalAssetMaxImageBytes = 10L * 1024L * 1024L

const val VideoPersonalAssetMaxVideoBytes = 50L * 1024L * 1024L

const val VideoPersonalAssetMaxPreviewDataUrlBytes = 512L * 1024L

fun videoPersonalAssetFileKind(
    mimeType: String,
    fileName: String,
): VideoPersonalAssetFileKind? {
    val normalizedMimeType = mimeType.trim().lowercase()
    if (normalizedMimeType.startsWith("image/")) {
        return VideoPersonalAssetFileKind.Image
    }
    if (normalizedMimeType.startsWith("video/")) {
        return VideoPersonalAssetFileKind.Video
    }
    // Extension fallback: "application/octet-stream" with "Clip.MOV" yields Video, and a name
    // without a dot yields null.
    return when (fileName.substringAfterLast('.', "").lowercase()) {
        "bmp", "gif", "jpg", "jpeg", "png", "webp", "heic", "heif", "avif" -> {
            VideoPersonalAssetFileKind.Image
        }
        "3gp", "avi", "m4v", "mov", "mp4", "mpeg", "mpg", "mkv", "webm" -> {
            VideoPersonalAssetFileKind.Video
        }
        else -> null
    }
}

fun VideoPersonalAssetPickedFile.assetName(): String {
    // Drops the last extension, so " photo.png" gives "photo", while ".png" goes blank and falls
    // back to ".png".
    return name.substringBeforeLast('.', name).trim().ifBlank { name.trim().ifBlank { "未命名资产" } }
}

fun VideoPersonalAssetPickedFile.previewImageMimeType(): String {
    val normalizedMimeType = mimeType.trim().lowercase()
    if (normalizedMimeType.startsWith("image/") && normalizedMimeType != "image/*") {
        return normalizedMimeType
    }
    return when (name.substringAfterLast('.', "").lowercase()) {
        "bmp" -> "image/bmp"
        "gif" -> "image/gif"
        "png" -> "image/png"
        "webp" -> "image/webp"
        "heic" -> "image/heic"
        "heif" -> "image/heif"
        "avif" -> "image/avif"
        else -> "image/jpeg"
    }
}

/**
 * Returns the first error found, or null when the selection is acceptable. The count check runs
 * before any per-file check, and the return inside forEach exits at the first bad file.
 */
fun validateVideoPersonalAssetFiles(files: List<VideoPersonalAssetPickedFile>): String? {
    if (files.size > VideoPersonalAssetMaxFileCount) {
        return "最多选择${VideoPersonalAssetMaxFileCount}个文件"
    }
    files.forEach { file ->
        when (videoPersonalAssetFileKind(file.mimeType, file.name)) {
            VideoPersonalAssetFileKind.Image -> {
                if (file.sizeBytes > VideoPersonalAssetMaxImageBytes) {
                    return "单个图片文件不能超过10MB"
                }
            }
            VideoPersonalAssetFileKind.Video -> {
                if (file.sizeBytes > VideoPersonalAssetMaxVideoBytes) {
                    return "单个视频文件不能超过50MB"
                }
            }
            null -> return "仅支持图片和视频文件"
        }
    }
    return null
}
