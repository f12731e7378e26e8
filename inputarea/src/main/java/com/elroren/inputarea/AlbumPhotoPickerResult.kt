/*
 * Picker outcome: a cancelled flag plus the selected photos, empty unless supplied.
 */
package com.elroren.inputarea

data class AlbumPhotoPickerResult(
    val cancelled: Boolean,
    val selectedPhotos: List<AlbumPhotoInfo> = emptyList(),
)
