/*
 * Shortens a file name for display by keeping the first four and the last few characters of the
 * base name around "..." and leaving the extension intact; the String extension is a receiver form
 * of the same call.
 */
package com.elroren.inputarea

fun ellipsisFileReferenceName(fileName: String): String {
    if (fileName.isEmpty()) return fileName
    val lastDotIndex = fileName.lastIndexOf('.')
    // A dot at index 0, as in ".gitignore", is not treated as an extension separator.
    val baseName = if (lastDotIndex > 0) fileName.substring(0, lastDotIndex) else fileName
    val extension = if (lastDotIndex > 0) fileName.substring(lastDotIndex) else ""
    // Names containing ASCII letters keep a longer tail.
    val suffixLength = if (baseName.any { it in 'a'..'z' || it in 'A'..'Z' }) 4 + 4 else 4
    // For example, "quarterly-report-2024.pdf" has a 21-character base, which is over 4+8+3=15, so
    // it becomes "quar...ort-2024.pdf".
    if (baseName.length <= 4 + suffixLength + 3) return fileName

    val prefix = baseName.take(4)
    val suffix = baseName.takeLast(suffixLength)

    return "${prefix}...${suffix}${extension}"
}

fun String.ellipsizeFileReferenceName() = ellipsisFileReferenceName(this)
