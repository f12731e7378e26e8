package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

/**
 * 描述 Coding Builder 聊天输入区所需的初始草稿、依赖、占位文案、草稿持久化键、附加插件与文件引用插件配置。
 */
data class CodingBuilderChatInputAreaOptions(
    val initialDraft: InputDraft?,
    val dependencies: InputAreaSceneDependencies,
    val placeholder: String,
    val draftPersistenceKey: () -> String?,
    val plugins: List<InputAreaPlugin>,
    val fileReferenceOptions: FileReferenceInputAreaPluginOptions = FileReferenceInputAreaPluginOptions(),
)
