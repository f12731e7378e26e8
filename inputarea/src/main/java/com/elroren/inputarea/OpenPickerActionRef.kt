/*
 * Suspend function object that forwards an input-area model to the plugin's openPickerAction.
 */
package com.elroren.inputarea

private class OpenPickerActionRef(
    private val plugin: AlbumInputAreaPlugin,
) : suspend (InputAreaModel) -> Unit {
    override suspend fun invoke(model: InputAreaModel) {
        plugin.openPickerAction(model)
    }
}
