package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.ChatInputRawFile

/**
 * FileReferenceInputAreaPlugin 配置
 */
data class FileReferenceInputAreaPluginOptions(
    /**
     * 上传实现（可选）
     */
    val createUploadPlugin: (() -> AbstractFileReferenceUploadPlugin)? = null,
    val maxFiles: Int = Int.MAX_VALUE,
    val maxFileSize: Long? = null,
    /**
     * 插入前钩子，用于拦截/丢弃文件。
     */
    val onBeforeUpload: (suspend (files: List<ChatInputRawFile>) -> FileReferenceBeforeUploadResult)? = null
)
