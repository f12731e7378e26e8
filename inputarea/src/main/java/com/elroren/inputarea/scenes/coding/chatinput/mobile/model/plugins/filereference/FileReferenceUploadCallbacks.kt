/*
 * Receives upload progress, completion and failure, each tagged with the id of the segment it
 * belongs to.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

/**
 * 文件引用上传回调
 */
interface FileReferenceUploadCallbacks {
    fun onProgress(percent: Float, segmentId: String)
    fun onComplete(result: FileReferenceUploadResult, segmentId: String)
    fun onError(error: Throwable, segmentId: String)
}
