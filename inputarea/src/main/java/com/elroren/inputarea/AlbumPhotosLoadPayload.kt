/*
 * Event payload reporting a loaded album photo list, whether it changed, and a permission state
 * that may be null.
 */
package com.elroren.inputarea

data class AlbumPhotosLoadPayload(
    val hasUpdated: Boolean,
    val permissionState: String?,
    val photos: List<AlbumPhotoInfo>,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AlbumPhotosLoadPayload {
        return copy(model = model)
    }
}
