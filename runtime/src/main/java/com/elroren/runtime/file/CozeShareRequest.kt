package com.elroren.runtime.file

/**
 * Opens the share sheet for files, text or both.
 */
data class CozeShareRequest(
    val files: List<CozeFileRef> = emptyList(),
    val title: String = "",
    val text: String = "",
)
