/*
 * Validates a picked file against an optional size cap and extension list. It shows an error toast
 * and returns a failed result at the first rule broken. It also formats byte counts for those
 * messages.
 */
package com.elroren.inputarea

/**
 * 最大文件大小（20MB）
 */
const val MAX_FILE_SIZE = 20 * 1024 * 1024

/**
 * 最大文件数量
 */
const val MAX_FILE_COUNT = 20

/**
 * 验证文件是否符合要求
 *
 * @param file 要验证的文件
 * @param maxSize 最大文件大小（字节），为空时不限制
 * @param acceptFileTypes 支持的文件扩展名，如 ["pdf", "docx"]
 * @return 验证结果，包含是否通过和错误信息
 */
fun validateFile(
    file: ChatInputRawFile,
    maxSize: Long? = null,
    acceptFileTypes: List<String>? = null
): FileValidationResult {
    // 1. 检查文件大小
    file.size?.let { size ->
        maxSize?.let { maxSizeValue ->
            if (size > maxSizeValue) {
                // Reached only when both the file size and maxSize are known; an oversized file
                // returns here, so its type is never checked.
                val maxSizeStr = formatInputFileSize(maxSizeValue)
                val error = "文件大小超过 $maxSizeStr"
                InputAreaToast.error("上传文件失败：文件大小不能超过 $maxSizeStr")
                return FileValidationResult(false, error)
            }
        }
    }

    // 2. 检查文件类型
    if (!acceptFileTypes.isNullOrEmpty()) {
        val fileExt = getFileExt(file.name)
        // Matching uses exact string equality against the list entries.
        if (!acceptFileTypes.contains(fileExt)) {
            // When the name yields no extension, the MIME type is named in the message instead.
            val unsupportedType = fileExt.ifEmpty { file.mimeType ?: "" }
            val error = "不支持 $unsupportedType 类型"
            InputAreaToast.error("上传文件失败：$error")
            return FileValidationResult(false, error)
        }
    }

    return FileValidationResult(true)
}

/**
 * 格式化文件大小显示
 */
fun formatInputFileSize(bytes: Long): String {
    return when {
        // Integer division truncates, so 1,572,864 bytes shows as "1 MB" and 1,536 bytes as "1
        // KB".
        bytes >= 1024 * 1024 -> "${bytes / (1024 * 1024)} MB"
        bytes >= 1024 -> "${bytes / 1024} KB"
        else -> "$bytes B"
    }
}
