/*
 * Registers voice input with the input area as a plugin with a fixed list of renderers. Two
 * wrappers enclose the root and the text input, and three bridge slots sit before the root
 * content. A press-to-speak frame goes in the main slot, and a button goes at the right of the
 * options row. Settings come from the options object, which the provider wrapper receives through
 * this plugin and the frame reads directly.
 */
package com.elroren.inputarea

class VoiceInputAreaPlugin internal constructor(
    internal val options: VoiceInputAreaPluginOptions
) : InputAreaPlugin {
    override val id: String = ID

    /**
     * Each instance builds this list, so a copy made by withOnEditVoiceInput gets renderers bound
     * to its own options.
     */
    override val renderers: List<InputAreaPluginRenderer> = listOf(
        InputAreaPluginRenderer.Wrapper(
            id = VoiceInputAreaRendererId.Provider,
            position = InputAreaPluginWrapperPosition.Root,
            order = 0
        ) { model, child ->
            VoiceProviderWrapper(model, this@VoiceInputAreaPlugin, child)
        },
        InputAreaPluginRenderer.Wrapper(
            id = VoiceInputAreaRendererId.LongPress,
            position = InputAreaPluginWrapperPosition.TextInput,
            order = 10
        ) { model, child ->
            VoiceLongPressTarget(model = model, source = VoiceLongPressSource.TextInput) { child() }
        },
        InputAreaPluginRenderer.Slot(
            id = VoiceInputAreaRendererId.VisibilityBridge,
            position = InputAreaPluginPosition.RootBefore
        ) {
            VoiceRendererVisibilityBridge(it)
        },
        InputAreaPluginRenderer.Slot(
            id = VoiceInputAreaRendererId.InputContextBridge,
            position = InputAreaPluginPosition.RootBefore
        ) {
            VoiceInputContextBridge(it)
        },
        InputAreaPluginRenderer.Slot(
            id = VoiceInputAreaRendererId.EditorBridge,
            position = InputAreaPluginPosition.RootBefore
        ) {
            VoiceEditorBridge(it)
        },
        InputAreaPluginRenderer.Slot(
            id = VoiceInputAreaRendererId.PressToSpeakInputFrame,
            position = InputAreaPluginPosition.RootMain,
            order = 10
        ) { model ->
            PressToSpeakInputFrame(
                model = model,
                hasPluginInputSlot = options.showAttachmentPreview
            )
        },
        InputAreaPluginRenderer.Slot(
            id = VoiceInputAreaRendererId.Button,
            position = InputAreaPluginPosition.OptionsRight,
            order = 100
        ) {
            VoiceInputButtonRenderer(it)
        }
    )

    /**
     * Returns a new plugin rather than changing this one, and only the edit callback changes while
     * the other options carry over.
     */
    fun withOnEditVoiceInput(callback: () -> Unit): VoiceInputAreaPlugin = VoiceInputAreaPlugin(
        options.copy(onEditVoiceInput = callback)
    )

    /**
     * The id is also available here without an instance.
     */
    companion object {
        const val ID: String = "voice"
    }
}
