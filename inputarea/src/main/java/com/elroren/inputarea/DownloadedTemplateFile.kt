package com.elroren.inputarea

/**
 * Wraps a downloaded template's untyped source with an optional size and MIME type.
 */
data class DownloadedTemplateFile(
    val source: Any,
    val size: Long? = null,
    val mimeType: String? = null,
)
