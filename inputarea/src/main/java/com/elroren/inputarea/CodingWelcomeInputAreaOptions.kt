/*
 * Bundles the settings for a welcome input area, with every field defaulted: no initial prompt
 * blocks, a fixed placeholder text, default dependencies, no plugins, default submit left enabled,
 * and default file reference options.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

data class CodingWelcomeInputAreaOptions(
  val defaultValue: List<ChatInputPromptBlock> = listOf(),
  val placeholder: String = "描述你想创建的编程项目...",
  val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
  val plugins: List<InputAreaPlugin> = listOf(),
  val disableDefaultSubmit: Boolean = false,
  val fileReferenceOptions: FileReferenceInputAreaPluginOptions = FileReferenceInputAreaPluginOptions(),
)
