/*
 * Decides whether a file screen gets a favorite target, and builds that target. A share product
 * qualifies only with a task example and exactly one file that has a nonblank URI. The file viewer
 * delegates share products to that check and otherwise uses the URI it is given.
 */
@file:JvmName("ShareProductFavoriteControllerKt")

package com.elroren.feature.files

import com.elroren.domain.share.ShareTask

fun shareProductFavoriteTarget(
    isShareProduct: Boolean,
    isSessionShare: Boolean,
    isClaw: Boolean,
    task: ShareTask?,
): ShareProductFavoriteTarget? {
    if (!isShareProduct || isSessionShare || isClaw || task == null || task.taskExample == null) {
        return null
    }
    // singleOrNull returns null for zero or several files.
    val file = task.files.singleOrNull() ?: return null
    val fileUri = file.uri.takeIf { it.isNotBlank() } ?: return null
    // For example, "a/b/report.pdf" with a blank name gives "report.pdf", while a URI ending in
    // '/' gives the fixed placeholder.
    val title = file.name.ifBlank { fileUri.substringAfterLast('/').ifBlank { "未命名文件" } }
    return ShareProductFavoriteTarget(
        title = title,
        fileUri = fileUri,
        taskId = task.taskId,
    )
}

fun fileViewerFavoriteTarget(
    fileName: String,
    fileUri: String,
    isShareProduct: Boolean,
    isReplayAttachment: Boolean,
    isSessionShare: Boolean,
    isClaw: Boolean,
    task: ShareTask?,
    taskId: String = "",
): ShareProductFavoriteTarget? {
    if (isReplayAttachment || isSessionShare) return null
    if (isShareProduct) {
        return shareProductFavoriteTarget(
            isShareProduct = true,
            isSessionShare = false,
            isClaw = isClaw,
            task = task,
        )
    }
    if (fileUri.isBlank()) return null
    return ShareProductFavoriteTarget(
        title = fileName.ifBlank { fileUri.substringAfterLast('/').ifBlank { "未命名文件" } },
        fileUri = fileUri,
        taskId = taskId,
    )
}

fun fileViewerFavoriteFileUri(previewUri: String?, inputFileUri: String): String {
    return listOf(
        previewUri.orEmpty(),
        inputFileUri,
    ).firstOrNull { it.isFavoriteFileUri() }.orEmpty()
}

private fun String.isFavoriteFileUri(): Boolean {
    val candidate = trim()
    return candidate.isNotBlank() &&
        !candidate.startsWith("http://", ignoreCase = true) &&
        !candidate.startsWith("https://", ignoreCase = true)
}
