/*
 * Registers the built-in input area as a plugin that fills three slots: the input frame at the
 * root main position, the composer editor, and the options row. Each slot pairs a
 * BuiltInInputAreaRenderer id with its position and the built-in composable it draws.
 */
package com.elroren.inputarea

internal class BuiltInInputAreaPlugin : InputAreaPlugin {
    override val id: String = ID
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = BuiltInInputAreaRenderer.InputFrame,
            position = InputAreaPluginPosition.RootMain,
            content = { BuiltInInputFrame() },
        ),
        InputAreaPluginRenderer.Slot(
            id = BuiltInInputAreaRenderer.ComposerEditor,
            position = InputAreaPluginPosition.ComposerEditor,
            content = { BuiltInComposerEditor() },
        ),
        InputAreaPluginRenderer.Slot(
            id = BuiltInInputAreaRenderer.OptionsRow,
            position = InputAreaPluginPosition.ComposerOptions,
            content = { BuiltInOptionsRow() },
        ),
    )

    companion object {
        // Also returned by the id property of every instance.
        const val ID = "input-area.builtin"
    }
}
