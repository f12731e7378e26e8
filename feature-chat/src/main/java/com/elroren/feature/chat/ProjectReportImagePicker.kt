/*
 * Merges newly picked images into a report's image list, capped at five. addProjectReportImages
 * normalizes each candidate, compares its bytes against the images kept so far, and accepts it
 * only while room remains. It counts every outcome in the returned result.
 * removeProjectReportImage deletes the first image whose bytes match.
 */
package com.elroren.feature.chat

import java.util.Locale

internal const val ProjectReportImageMaxCount = 5

internal fun addProjectReportImages(
    current: List<ProjectReportImageCandidate>,
    candidates: List<ProjectReportImageCandidate>,
    maxCount: Int = ProjectReportImageMaxCount,
): ProjectReportImageSelectionResult {
    val limit = projectReportImagePickerLimit(maxCount)
    val images = current.take(limit).toMutableList()
    // Existing images beyond the limit are dropped and counted up front; for example, seven
    // current images with limit 5 keep five, and overflow starts at 2.
    var overflowCount = (current.size - limit).coerceAtLeast(0)
    var addedCount = 0
    var duplicateCount = 0
    var rejectedCount = 0

    // Checks run in order: invalid, then duplicate, then full. A duplicate arriving when the list
    // is full counts as a duplicate, not overflow, and repeats within one batch are caught because
    // images grows as candidates are added.
    candidates.forEach { candidate ->
        val normalized = candidate.normalizedProjectReportImage()
        if (normalized == null) {
            rejectedCount += 1
        } else if (images.any { isSameProjectReportImage(it, normalized) }) {
            duplicateCount += 1
        } else if (images.size >= limit) {
            overflowCount += 1
        } else {
            images += normalized
            addedCount += 1
        }
    }

    return ProjectReportImageSelectionResult(
        images = images,
        addedCount = addedCount,
        duplicateCount = duplicateCount,
        rejectedCount = rejectedCount,
        overflowCount = overflowCount,
    )
}

internal fun removeProjectReportImage(
    images: List<ProjectReportImageCandidate>,
    target: ProjectReportImageCandidate,
): List<ProjectReportImageCandidate> {
    val index = images.indexOfFirst { isSameProjectReportImage(it, target) }
    // When nothing matches, the same list instance comes back unchanged.
    if (index < 0) return images

    return images.toMutableList().also { it.removeAt(index) }
}

private fun ProjectReportImageCandidate.normalizedProjectReportImage(): ProjectReportImageCandidate? {
    // Rejects empty bytes and files that are neither typed as images nor named with a known image
    // extension.
    if (content.isEmpty() || !isProjectReportImage(mimeType = mimeType, fileName = fileName)) return null

    val normalizedFileName = fileName.trim().ifBlank { "image" }
    // Keeps a declared image/ type, otherwise falls back to the extension; for example,
    // "photo.PNG" sent as "application/octet-stream" becomes "image/png".
    val normalizedMimeType = mimeType.trim()
        .lowercase(Locale.ROOT)
        .takeIf { it.startsWith("image/") }
        ?: inferredProjectReportImageMimeType(normalizedFileName)
        ?: return null

    return copy(
        fileName = normalizedFileName,
        mimeType = normalizedMimeType,
    )
}

internal fun isSameProjectReportImage(
    first: ProjectReportImageCandidate,
    second: ProjectReportImageCandidate,
): Boolean {
    // The hash check is only a quick filter; contentEquals confirms the match, because different
    // bytes can share a hash.
    return projectReportImageContentHash(first.content) == projectReportImageContentHash(second.content) &&
        first.content.contentEquals(second.content)
}

internal fun projectReportImageContentHash(content: ByteArray): Int =
    content.contentHashCode()

internal fun projectReportImageSelectionLimitMessage(maxSelection: Int): String =
    "本次最多选择${maxSelection}张图片，已保留前${maxSelection}张"

/**
 * Clamps any requested count into 0..5; for example, 8 becomes 5 and -1 becomes 0.
 */
internal fun projectReportImagePickerLimit(maxSelection: Int): Int =
    maxSelection.coerceIn(minimumValue = 0, maximumValue = ProjectReportImageMaxCount)

internal fun isProjectReportImage(mimeType: String, fileName: String): Boolean {
    if (mimeType.trim().lowercase(Locale.ROOT).startsWith("image/")) return true

    return inferredProjectReportImageMimeType(fileName) != null
}

/**
 * The extension is the text after the last dot, compared case-insensitively; a name without a dot
 * gives an empty extension and so null.
 */
internal fun inferredProjectReportImageMimeType(fileName: String): String? =
    when (fileName.substringAfterLast('.', missingDelimiterValue = "").lowercase(Locale.ROOT)) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "webp" -> "image/webp"
        "heic" -> "image/heic"
        "heif" -> "image/heif"
        "avif" -> "image/avif"
        "gif" -> "image/gif"
        "bmp" -> "image/bmp"
        else -> null
    }
