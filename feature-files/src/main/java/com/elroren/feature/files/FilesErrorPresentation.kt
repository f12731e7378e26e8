/*
 * Maps raw error text to a short toast message: blank text gives the fallback, network-like text
 * gives a fixed network message, long or technical text gives the fallback plus a retry suffix,
 * and any other text is shown trimmed.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType

internal fun filesErrorMessage(error: Throwable, fallback: String): String =
    filesErrorMessage(error.message ?: "", fallback)

/**
 * Trims the message and strips two fixed prefixes before the shared rules run; the fallback
 * depends on whether the task is an upload.
 */
fun fileTransferFailureToastMessage(task: FileTransferTask): String =
    filesErrorMessage(
        task.errorMessage
            .trim()
            .removePrefix("打包失败：")
            .removePrefix("下载失败："),
        fallback = if (task.type == FileTransferType.Upload) "上传失败" else "下载失败",
    )

private fun filesErrorMessage(message: String, fallback: String): String {
    val normalized = message.trim()
    if (normalized.isBlank()) return fallback
    // This check runs before the technical test, so a long message containing "timeout" still
    // yields the network message.
    if (networkErrorMarkers.any { marker -> normalized.contains(marker, ignoreCase = true) }) {
        return NETWORK_ERROR_MESSAGE
    }

    // A 161-character message, or one with a newline, counts as technical and is replaced.
    val looksTechnical =
        normalized.length > MAX_USER_ERROR_LENGTH ||
            normalized.contains('\n') ||
            normalized.contains("http://", ignoreCase = true) ||
            normalized.contains("https://", ignoreCase = true) ||
            normalized.contains("Exception", ignoreCase = true)

    return if (looksTechnical) "${fallback}，请稍后重试" else normalized
}

private val networkErrorMarkers =
    listOf(
        "cronet",
        "err_",
        "network",
        "socket",
        "timeout",
        "timed out",
        "unknownhost",
        "name_not_resolved",
    )

private const val NETWORK_ERROR_MESSAGE = "网络连接失败，请稍后重试"

private const val MAX_USER_ERROR_LENGTH = 160
