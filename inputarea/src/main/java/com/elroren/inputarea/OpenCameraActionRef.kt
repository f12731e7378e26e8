/*
 * Suspend function object that forwards an input-area model to the plugin's openCameraAction.
 */
package com.elroren.inputarea

private class OpenCameraActionRef(
    private val plugin: AlbumInputAreaPlugin,
) : suspend (InputAreaModel) -> Unit {
    override suspend fun invoke(model: InputAreaModel) {
        plugin.openCameraAction(model)
    }
}
