package com.elroren.ui.components.uploader

/**
 * Represents a file entry in the uploader, with optional upload progress.
 */
data class UploaderFile(
    val id: String,
    val name: String,
    val type: UploaderFileType,
    val progress: Int? = null,
)
