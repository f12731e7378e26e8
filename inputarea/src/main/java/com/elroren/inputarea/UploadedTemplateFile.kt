/*
 * Holds an uploaded template file's URI and an optional URL, which defaults to null.
 */
package com.elroren.inputarea

public data class UploadedTemplateFile(
    val fileUri: String,
    val fileUrl: String? = null,
)
