/*
 * Offers an optional viewer action reporter through composition and derives a lowercase file
 * extension from a file name or URI.
 */
package com.elroren.feature.files

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Defaults to null when no provider is present.
 */
val LocalFileViewerActionReporter: ProvidableCompositionLocal<FileViewerActionReporter?> =
    staticCompositionLocalOf<FileViewerActionReporter?> { null }

fun resolveFileViewerActionExtension(fileName: String, fileUri: String = ""): String {
    val primary = fileName.ifBlank { fileUri }
    // Strips the query, fragment and path with either slash, so "Docs/Report.PDF?x=1" becomes
    // "report.pdf".
    val name = primary.substringBefore('?').substringBefore('#').substringAfterLast('/').substringAfterLast('\\').lowercase()
    val folded = resolveFilePreviewProductPolicy(name).extension
    // A non-blank policy extension wins; otherwise the text after the last dot is used, which is
    // empty if there is no dot.
    return folded.ifBlank { name.substringAfterLast('.', missingDelimiterValue = "") }
}
