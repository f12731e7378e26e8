/*
 * Immutable configuration for the welcome chat input. It holds the selected type and placeholder
 * map, the file-reference and plugin setup, the submit and focus callbacks, and optional layout,
 * album-permission and scene-dependency hooks.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

data class WelcomeChatInputProps(
    val selectedType: String?,
    val placeholderMap: Map<String, String>,
    val fileReferenceOptions: FileReferenceInputAreaPluginOptions,
    val plugins: List<InputAreaPlugin>,
    val disableDefaultSubmit: Boolean = false,
    val onSubmit: (WelcomeChatInputSubmitOptions) -> Unit,
    val onFocusChange: (Boolean) -> Unit,
    val onLayoutChange: ((LayoutChangePayload) -> Unit)? = null,
    val ensureAlbumPermission: (suspend () -> Boolean)? = null,
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
)
