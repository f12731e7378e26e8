package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

/**
 * Chat 输入区模型构造参数。
 */
data class ChatInputAreaModelProps(
    val projectId: String,
    val defaultValue: List<ChatInputPromptBlock> = emptyList(),
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int? = null,
    val plugins: List<InputAreaPlugin> = emptyList(),
    val fileReferenceOptions: FileReferenceInputAreaPluginOptions,
    val disableDefaultSubmit: Boolean = false,
    val ensureAlbumPermission: (suspend () -> Boolean)? = null,
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
)
