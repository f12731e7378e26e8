/*
 * Bundles album photos with an update flag and an optional permission state.
 */
package com.elroren.inputarea

data class AlbumPhotoListResult(
    val hasUpdated: Boolean,
    val permissionState: String? = null,
    val photos: List<AlbumPhotoInfo>,
)
