/*
 * Forwards to the plugin's togglePhoto with the model and photo info, unchanged.
 */
package com.elroren.inputarea

internal suspend fun togglePhoto(
  plugin: AlbumInputAreaPlugin,
  model: InputAreaModel,
  info: AlbumPhotoInfo,
) {
  plugin.togglePhoto(model, info)
}
