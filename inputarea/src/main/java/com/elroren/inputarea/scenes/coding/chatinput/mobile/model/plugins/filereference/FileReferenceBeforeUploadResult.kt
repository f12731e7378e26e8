package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

/**
 * beforeUpload 结果
 */
data class FileReferenceBeforeUploadResult(
    val allowed: Boolean
)
