package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

/**
 * 文件引用上传插件抽象
 */
abstract class AbstractFileReferenceUploadPlugin {
    /**
     * 上传
     */
    abstract suspend fun upload(
        params: FileReferenceUploadParams,
        callbacks: FileReferenceUploadCallbacks
    ): FileReferenceUploadResult?

    /**
     * 取消上传
     */
    abstract fun cancel()
}
