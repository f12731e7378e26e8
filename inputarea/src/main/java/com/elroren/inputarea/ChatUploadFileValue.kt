/*
 * Holds an uploaded file's details, with every field optional and null by default.
 */
package com.elroren.inputarea

data class ChatUploadFileValue(
    val fileId: String? = null,
    val fileName: String? = null,
    val filePath: String? = null,
    val url: String? = null,
)
