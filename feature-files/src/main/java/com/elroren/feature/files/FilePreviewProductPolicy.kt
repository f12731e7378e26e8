package com.elroren.feature.files

/**
 * Bundles renderer, extension, title and local-file requirement for one preview product type.
 */
internal data class FilePreviewProductPolicy(
    val type: FilePreviewProductType,
    val renderer: FilePreviewRenderer,
    val extension: String,
    val title: String,
    val needsLocalFile: Boolean,
)
