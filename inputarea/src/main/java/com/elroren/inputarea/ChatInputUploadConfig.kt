/*
 * Upload settings for the chat input; every field has a default, so an empty constructor is valid.
 */
package com.elroren.inputarea

/**
 * The default maxFileSize is 20 × 1024 × 1024 = 20,971,520 bytes.
 */
data class ChatInputUploadConfig(
    val uploadPlugin: (() -> AbstractFileUploadPlugin<FileUploadPluginParams>)? = null,
    val maxFileCount: Int = 20,
    val maxFileSize: Long = 20L * 1024 * 1024,
    val uploadAcceptFileTypes: List<String>? = null,
    val enableDragUpload: Boolean = true,
    val onBeforeUpload: (suspend (List<ChatInputRawFile>) -> BeforeUploadResult)? = null
)
