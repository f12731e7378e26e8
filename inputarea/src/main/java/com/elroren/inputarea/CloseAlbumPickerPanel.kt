/*
 * Forwards to the plugin's closeAppPicker with the same model, adding nothing else.
 */
package com.elroren.inputarea

internal suspend fun closeAlbumPickerPanel(plugin: AlbumInputAreaPlugin, model: InputAreaModel) {
  plugin.closeAppPicker(model)
}
