/*
 * Normalizes names used for listening downloads and cache files.
 */
package com.elroren.data.listening

private val UNSAFE_LISTENING_FILE_NAME_CHARACTERS = Regex("[/\\\\:*?\"<>|\\r\\n]+")

/**
 * Path segments are cut before replacement, so a/b:c.md becomes b_c.md.
 */
internal fun String.toSafeListeningDownloadFileName(): String = substringAfterLast('/').substringAfterLast('\\')
    .replace(UNSAFE_LISTENING_FILE_NAME_CHARACTERS, "_")
    .trim()
    .ifBlank { "download.txt" }

internal fun String.toMarkdownFileName(fallback: String): String {
    val name = trim().ifBlank { fallback }
    if (name.endsWith(".md", ignoreCase = true)) {
        return name
    }
    // Swap any existing extension for ".md".
    val baseName = name.substringBeforeLast('.', name)
    return baseName.ifBlank { fallback.removeSuffix(".md") } + ".md"
}
