/*
 * Emits a plugin.album.error event whose payload pairs the throwable with the tag load.
 */
package com.elroren.inputarea

internal suspend fun emitAlbumError(model: InputAreaModel, error: Throwable) {
  model.emit(
    "plugin.album.error",
    AlbumErrorPayload(
      error,
      "load",
    ),
  )
}
