/*
 * Hands a non-null photo to the plugin's togglePhoto, then calls closeAppPicker in both cases.
 */
package com.elroren.inputarea

internal suspend fun selectPhotoAndClose(
  photo: AlbumPhotoInfo?,
  plugin: AlbumInputAreaPlugin,
  model: InputAreaModel,
) {
  if (photo != null) {
    plugin.togglePhoto(model, photo)
  }
  // This runs even when photo is null, so the closeAppPicker call is never skipped.
  plugin.closeAppPicker(model)
}
