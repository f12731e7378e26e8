/*
 * Receives upload events keyed by file id: progress percentages, a failure, or the finished
 * result.
 */
package com.elroren.inputarea

interface FileUploadPluginCallback {
    fun onProgress(percent: Float, fileId: String)

    fun onError(error: Throwable, fileId: String)

    fun onComplete(uploadResult: FileUploadPluginResult, fileId: String)
}
