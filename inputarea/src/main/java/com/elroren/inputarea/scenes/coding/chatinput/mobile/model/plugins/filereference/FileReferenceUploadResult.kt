/*
 * Holds the URL an upload returned, with an optional path and name.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

data class FileReferenceUploadResult(
    val url: String,
    val filePath: String? = null,
    val fileName: String? = null,
)
