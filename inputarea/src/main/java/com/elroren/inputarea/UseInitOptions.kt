package com.elroren.inputarea

/**
 * UseInitOptions — 初始化参数。
 */
data class UseInitOptions(
    val inputId: String,
    val chatInputUploadConfig: ChatInputUploadConfig? = null,
    val chatInputEditorOptions: ChatInputEditorOptions? = null,
)
