/*
 * Forwards straight to the plugin's takePhoto with the same model; nothing else happens here.
 */
package com.elroren.inputarea

internal suspend fun takePhoto(plugin: AlbumInputAreaPlugin, model: InputAreaModel) {
  plugin.takePhoto(model)
}
