package com.elroren.feature.files

/**
 * Equality compares title, message and button text together.
 */
internal data class FilesInfoPresentation(
    val title: String,
    val message: String,
    val buttonText: String,
)
