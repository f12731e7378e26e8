/*
 * Pairs an upload status with a progress value that defaults to null.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

data class FileReferenceUploadState(
    val status: FileReferenceUploadStatus,
    val progress: Float? = null,
)
