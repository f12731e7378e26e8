/*
 * An upload outcome with a URL and file path; the file name is optional and defaults to null.
 */
package com.elroren.inputarea

data class FileUploadPluginResult(
    val url: String,
    val filePath: String,
    val fileName: String? = null,
)
