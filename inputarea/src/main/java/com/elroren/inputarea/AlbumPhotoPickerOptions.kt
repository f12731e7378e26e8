/*
 * Groups a selection limit, quality, preselected ids and picker id, with no validation applied.
 */
package com.elroren.inputarea

data class AlbumPhotoPickerOptions(
    val maxSelection: Int,
    val quality: Int,
    val selectedIds: List<String>,
    val pickerId: String,
)
