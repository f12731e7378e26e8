/*
 * Upload input made of a raw file and its id; the class is open for subclassing.
 */
package com.elroren.inputarea

open class FileUploadPluginParams(
    val file: ChatInputRawFile,
    val fileId: String,
)
