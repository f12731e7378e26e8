/*
 * A clicked attachment is either an uploaded file with a name, URL and path, or a file path with
 * optional from and to number lists.
 */
package com.elroren.inputarea

sealed interface AttachmentClickInfo {
    data class UploadFile(
        val fileName: String,
        val url: String,
        val filePath: String,
    ) : AttachmentClickInfo

    data class File(
        val path: String,
        val from: List<Double>? = null,
        val to: List<Double>? = null,
    ) : AttachmentClickInfo
}
