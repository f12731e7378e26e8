/*
 * Holds a diagnostic name, string properties and an optional cause.
 */
package com.elroren.feature.files

data class FileViewerWebPreviewDiagnosticEvent(
    val name: String,
    val properties: Map<String, String> = emptyMap(),
    val cause: Throwable? = null,
)
