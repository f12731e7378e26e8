package com.elroren.runtime.file

/**
 * Empty filters accept any file; without allowMultiple only the first pick is returned.
 */
data class CozePickFilesRequest(
    val mimeTypes: List<String> = emptyList(),
    val allowedExtensions: List<String> = emptyList(),
    val allowMultiple: Boolean = false,
)
