package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

/**
 * MobileChatInputArea component properties.
 */
data class MobileChatInputAreaProps(
    /**
     * ID of the project/workspace this input area belongs to.
     */
    val projectId: String,

    /**
     * Placeholder text configuration.
     *
     * - `null`: no placeholder.
     */
    val placeholder: InputAreaPlaceholder? = null,

    /**
     * Disable the standby (non-focused) input UI.
     */
    val disabled: Boolean = false,

    /**
     * Maximum number of characters allowed in the text input.
     *
     * When `null` (default), no character limit is applied.
     */
    val textLimit: Int? = null,

    /**
     * Input area plugins.
     */
    val plugins: List<InputAreaPlugin> = emptyList(),

    /**
     * Initial prompt blocks to prefill the input when the component first mounts.
     */
    val defaultValue: List<ChatInputPromptBlock> = emptyList(),

    /**
     * Options for the file-reference plugin.
     */
    val fileReferenceOptions: FileReferenceInputAreaPluginOptions,

    /**
     * When `true`, pressing send does NOT clear the draft automatically.
     */
    val disableDefaultSubmit: Boolean = false,

    /**
     * Optional suspending callback that attempts to ensure albums/media permission.
     *
     * Returns `true` if permission is granted, `false` otherwise.
     */
    val ensureAlbumPermission: (suspend () -> Boolean)? = null,

    /**
     * Scene dependency overrides.
     */
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),

    /**
     * Automatically adjust bottom padding to avoid keyboard overlap.
     * @defaultValue true
     */
    val autoAdjustPosition: Boolean = true,

    /**
     * Render the full-screen mask behind the keyboard region.
     * @defaultValue true
     */
    val showKeyboardBackground: Boolean = true,

    /**
     * Called with the internally-owned [ChatInputAreaModel] once it has been initialized.
     */
    val onInit: ((ChatInputAreaModel) -> Unit)? = null,
)
